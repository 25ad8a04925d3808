package app.author.today.settings_common_api.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * This repository provides the widgets visibility setting.
 */
interface DisplayWidgetsRepository {
    /**
     * Flow of the widgets visibility.
     */
    val widgetsVisibleFlow: Flow<Boolean>

    /**
     * Get the current value of the widgets visibility.
     *
     * @return True if widgets should be displayed, otherwise false
     */
    val isWidgetsVisible: Boolean

    /**
     * Set the widgets visibility.
     *
     * @param isVisible New widgets visibility
     */
    fun setWidgetsVisible(isVisible: Boolean)
}
