/*
 * Holds the hidden settings as one observable model that callers edit, and persists it when save()
 * is called.
 */
package app.author.today.hiddensettings.data.repository

import app.author.today.core.reactive.ObservableField
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel

interface HiddenSettingsRepository {
    val settings: ObservableField<HiddenSettingsModel>
    fun save()
}
