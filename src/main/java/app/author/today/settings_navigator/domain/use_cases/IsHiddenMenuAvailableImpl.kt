/*
 * Forwards the hidden menu question to the repository unchanged, with no caching or extra error
 * handling.
 */
package app.author.today.settings_navigator.domain.use_cases

import app.author.today.settings_navigator.domain.repository.HiddenSettingsRepository

class IsHiddenMenuAvailableImpl(
    private val hiddenSettingsRepository: HiddenSettingsRepository
) : IsHiddenMenuAvailable {
    override suspend fun invoke(): Boolean {
        return hiddenSettingsRepository.isHiddenMenuAvailable()
    }
}
