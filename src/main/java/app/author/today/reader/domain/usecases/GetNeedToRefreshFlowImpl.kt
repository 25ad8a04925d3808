/*
 * Hands out the user repository's flow of user-change signals as the refresh trigger, without
 * filtering or mapping its Boolean values.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderUserRepository
import app.author.today.reader.domain.usecases.contract.GetNeedToRefreshFlow
import kotlinx.coroutines.flow.Flow

class GetNeedToRefreshFlowImpl(
    private val readerUserRepository: ReaderUserRepository
) : GetNeedToRefreshFlow {

    override suspend fun getNeedToRefresh(): Flow<Boolean> {
        return readerUserRepository.observeUserChanges()
    }
}
