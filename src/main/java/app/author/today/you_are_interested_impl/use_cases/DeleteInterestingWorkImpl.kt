/*
 * Removes a work from the interesting works by passing its id straight to the repository's
 * removeWorkById, suspending until that call returns.
 */
package app.author.today.you_are_interested_impl.use_cases

import app.author.today.you_are_interested_api.use_cases.DeleteInterestingWork
import app.author.today.you_are_interested_impl.data.contract.InterestingWorksRepository

class DeleteInterestingWorkImpl(
    private val interestingWorksRepository: InterestingWorksRepository
) : DeleteInterestingWork {

    override suspend fun deleteWork(id: Int) = interestingWorksRepository.removeWorkById(id)
}
