package app.author.today.reader.domain.usecases

import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowSimpleSettingsEducation

/**
 * Реализация UseCase для установки нужности показа упрощенных настроек читалки.
 *
 * Устанавливает флаг через [ReaderEducationManager], указывая, нужно ли показывать обучение упрощенным настройкам.
 */
class UpdateNeedShowSimpleSettingsEducationImpl(
    private val readerEducationManager: ReaderEducationManager
) : UpdateNeedShowSimpleSettingsEducation {

    /**
     * Stores whether the simple settings education should be shown; this method is not suspend, so
     * the manager call runs directly on the caller's thread.
     */
    override fun setNeedShowSimpleSettingsEducation(need: Boolean) {
        readerEducationManager.simpleSettingsEducationNeed = need
    }

}
