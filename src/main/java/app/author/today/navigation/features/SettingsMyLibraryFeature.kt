/*
 * Declares the my-library settings feature and its screen type. The companion implements
 * KoinComponent but, unlike the other settings features here, offers no lookup method of its own.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent

interface SettingsMyLibraryFeature : UiInAppFeature<SettingsMyLibraryFeature.Screen> {

    abstract class Screen : AuthorTodayActivityScreen()

    companion object : KoinComponent
}
