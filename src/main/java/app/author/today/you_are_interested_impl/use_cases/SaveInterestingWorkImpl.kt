/*
 * Asks the repository's deferredLoadAndSaveById to load and save a work by id, returning its
 * result directly without suspending.
 */
package app.author.today.you_are_interested_impl.use_cases

import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork
import app.author.today.you_are_interested_impl.data.contract.InterestingWorksRepository

class SaveInterestingWorkImpl(
    private val interestingWorksRepository: InterestingWorksRepository
) : SaveInterestingWork {

    override fun saveWork(id: Int) = interestingWorksRepository.deferredLoadAndSaveById(id)
}
