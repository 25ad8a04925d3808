/*
 * Reports whether the simple-settings education should be shown, reading the flag from the
 * education manager on every call.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.GetNeedShowSimpleSettingsEducation

class GetNeedShowSimpleSettingsEducationImpl(
    private val readerEducationManager: ReaderEducationManager
) : GetNeedShowSimpleSettingsEducation {

    override operator fun invoke(): Boolean {
        return readerEducationManager.simpleSettingsEducationNeed
    }
}
