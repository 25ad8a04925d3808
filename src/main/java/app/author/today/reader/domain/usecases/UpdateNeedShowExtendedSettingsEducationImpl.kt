package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowExtendedSettingsEducation

/**
 * Реализация UseCase для установки нужности показа расширенных настроек читалки.
 *
 * Устанавливает флаг через [ReaderEducationManager], указывая, нужно ли показывать обучение расширенным настройкам.
 */
class UpdateNeedShowExtendedSettingsEducationImpl(
    private val readerEducationManager: ReaderEducationManager
) : UpdateNeedShowExtendedSettingsEducation {

    /**
     * Stores whether the extended settings education should be shown; this method is not suspend,
     * so the manager call runs directly on the caller's thread.
     */
    override fun setNeedShowExtendedSettingsEducation(need: Boolean) {
        readerEducationManager.extendedSettingsEducationNeed = need
    }

}
