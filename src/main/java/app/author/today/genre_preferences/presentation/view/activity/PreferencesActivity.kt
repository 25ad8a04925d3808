/*
 * Shows the genre preferences screen by hosting PreferencesFragment inside an activity. The nested
 * Screen builds the launch Intent and puts itself in the extras, keyed by its class name.
 * createFragmentScreen reads that extra back under the same key and passes its toolbar flag on to
 * the fragment screen, so the activity expects to be started through Screen.createIntent.
 */
package app.author.today.genre_preferences.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.genre_preferences.preferencesSettingsFeatureModule
import app.author.today.genre_preferences.presentation.view.fragment.PreferencesFragment
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import kotlinx.parcelize.Parcelize

class PreferencesActivity : MvpBaseActivity() {
    override val modules = listOf(preferencesSettingsFeatureModule)

    override fun createFragmentScreen(savedInstanceState: Bundle?): AuthorTodayFragmentScreen {
        val screen = intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)
        // Throws IllegalArgumentException when the activity was started without the Screen extra.
        requireNotNull(screen) { "Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, extras - ${intent?.extras}, screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}" }
        // The cast throws if some other AuthorTodayActivityScreen type was stored under this key.
        return PreferencesFragment.Screen((screen as Screen).withToolbar)
    }

    @Parcelize
    class Screen(
        val withToolbar: Boolean
    ) : PreferencesSettingsFeature.Screen(withToolbar) {
        override fun createIntent(context: Context): Intent {
            return Intent(context, PreferencesActivity::class.java).apply {
                // For this Screen class the key equals Screen::class.java.name, which matches the
                // lookup in createFragmentScreen.
                putExtra(this@Screen::class.java.name, this@Screen)
            }
        }
    }
}
