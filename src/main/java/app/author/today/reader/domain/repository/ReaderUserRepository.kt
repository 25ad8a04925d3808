/*
 * Exposes a flow of Boolean signals about user changes.
 */
package app.author.today.reader.domain.repository

import kotlinx.coroutines.flow.Flow

interface ReaderUserRepository {

    fun observeUserChanges(): Flow<Boolean>
}
