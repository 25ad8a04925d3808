/*
 * Hosts the library feature: the activity gives its base class a one-entry module list and a
 * LibraryMainScreen as its first screen, while the nested Screen builds the Intent that launches
 * this activity.
 */
package app.author.today.library.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.library.presentation.view.fragment.LibraryFragment
import app.author.today.libraryModule
import app.author.today.navigation.features.LibraryFeature
import kotlinx.parcelize.Parcelize

class LibraryActivity : MvpBaseActivity() {
    /**
     * Built once per activity instance, so provideModules returns the same list on every call.
     */
    private val libraryModules = listOf(libraryModule)

    override fun provideModules() = libraryModules

    override fun createStartScreen(savedInstanceState: Bundle?): LibraryFragment.LibraryMainScreen =
        LibraryFragment.LibraryMainScreen()

    @Parcelize
    class Screen : LibraryFeature.Screen() {
        override fun createIntent(context: Context): Intent =
            Intent(context, LibraryActivity::class.java).apply {
                // The Screen is stored in the Intent under its own class name as the extra's key.
                putExtra(this@Screen.javaClass.name, this@Screen)
            }
    }
}
