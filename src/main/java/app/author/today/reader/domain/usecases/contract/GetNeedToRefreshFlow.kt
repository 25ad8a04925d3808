/*
 * Declares a suspending call that returns a Flow of Boolean values.
 */
package app.author.today.reader.domain.usecases.contract

import kotlinx.coroutines.flow.Flow

interface GetNeedToRefreshFlow {
	suspend fun getNeedToRefresh(): Flow<Boolean>
}
