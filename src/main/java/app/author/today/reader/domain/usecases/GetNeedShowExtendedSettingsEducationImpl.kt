/*
 * Reports whether the extended-settings education should be shown, reading the flag from the
 * education manager on every call.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.GetNeedShowExtendedSettingsEducation

class GetNeedShowExtendedSettingsEducationImpl(
    private val readerEducationManager: ReaderEducationManager
) : GetNeedShowExtendedSettingsEducation {

    override fun invoke(): Boolean {
        return readerEducationManager.extendedSettingsEducationNeed
    }
}
