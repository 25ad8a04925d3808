/*
 * Forwards both ShowEducation calls unchanged to LibraryRepository. This class keeps no state of
 * its own, so any link between the check and the mark lives in the repository.
 */
package app.author.today.library.domain.use_cases

import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.contract.ShowEducation

class ShowEducationImpl(
    private val repository: LibraryRepository
) : ShowEducation {
    override suspend fun isEducationNeeded(): Boolean {
        return repository.isEducationNeeded()
    }

    override suspend fun markEducationShown() {
        repository.markEducationShown()
    }
}
