/*
 * Describes an in-app screen feature that takes no arguments. create resolves its implementation
 * from Koin, and the nested Screen is an activity screen with no parameters.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent

abstract class HiddenSettingsFeature : UiInAppFeature<HiddenSettingsFeature.Screen> {
    companion object : KoinComponent {
        fun create(): HiddenSettingsFeature = getKoin().get<HiddenSettingsFeature>()
    }

    abstract class Screen : AuthorTodayActivityScreen()
}
