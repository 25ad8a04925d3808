/*
 * Hands back the repository's flow of interesting works unchanged; the function suspends only to
 * obtain the flow, and collectors then receive each list it emits.
 */
package app.author.today.you_are_interested_impl.use_cases

import app.author.today.you_are_interested_api.entity.InterestingWork
import app.author.today.you_are_interested_api.use_cases.GetInterestingWorks
import app.author.today.you_are_interested_impl.data.contract.InterestingWorksRepository
import kotlinx.coroutines.flow.Flow

class GetInterestingWorksImpl(
    private val interestingWorksRepository: InterestingWorksRepository
) : GetInterestingWorks {

    override suspend fun getWorks(): Flow<List<InterestingWork>> =
        interestingWorksRepository.getInterestingWorks()
}
