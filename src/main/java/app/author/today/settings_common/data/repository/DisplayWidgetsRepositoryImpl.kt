/*
 * Keeps one visibility flag in a boolean preference delegate and mirrors it into a StateFlow, so
 * callers can either read the current value once or observe its changes.
 */
package app.author.today.settings_common.data.repository

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.settings_common_api.data.repository.DisplayWidgetsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DisplayWidgetsRepositoryImpl(
    prefs: SharedPreferencesDelegate
) : DisplayWidgetsRepository {

    private var isYouReadWidgetVisible by prefs.BooleanFieldDelegate(
        "isYouReadWidgetVisible",
        true
    )

    /**
     * Seeded once from the stored flag; after that only setWidgetsVisible changes it, and that
     * method writes both the flag and this flow.
     */
    private val visibleState = MutableStateFlow(isYouReadWidgetVisible)

    override fun setWidgetsVisible(isVisible: Boolean) {
        isYouReadWidgetVisible = isVisible
        visibleState.value = isVisible
    }

    override val isWidgetsVisible: Boolean get() = isYouReadWidgetVisible

    override val widgetsVisibleFlow: StateFlow<Boolean> get() = visibleState

    companion object

}
