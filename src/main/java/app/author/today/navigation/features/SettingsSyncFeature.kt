/*
 * Declares the sync-settings feature and its screen type. The companion fetches the implementation
 * from Koin with no parameters or qualifier, so the registered definition must need none.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent

interface SettingsSyncFeature : UiInAppFeature<SettingsSyncFeature.Screen> {

    abstract class Screen : AuthorTodayActivityScreen()

    companion object : KoinComponent {
        fun get(): SettingsSyncFeature {
            return getKoin().get<SettingsSyncFeature>()
        }
    }
}
