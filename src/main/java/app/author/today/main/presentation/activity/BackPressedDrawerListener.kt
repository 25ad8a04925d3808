/*
 * Drawer listener that toggles the shared back-press callback: opening a drawer enables it, and
 * closing one re-checks the drawers on the activity's root layout.
 */
package app.author.today.main.presentation.activity

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

class BackPressedDrawerListener internal constructor(
    private val callback: BackPressedCallback,
    private val activity: MainActivityImpl
) : DrawerLayout.DrawerListener
{
    override fun onDrawerStateChanged(newState: Int) {
        //NO OP
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        //NO OP
    }

    override fun onDrawerOpened(drawerView: View) {
        callback.isEnabled = true
    }

    override fun onDrawerClosed(drawerView: View) {
        val settingsOpened = activity.binding.root.isDrawerOpen(GravityCompat.START)
        val menuOpened = activity.binding.root.isDrawerOpen(GravityCompat.END)
        // Both edges are checked because closing one drawer may leave the other open; e.g. closing
        // END while START stays open keeps the callback enabled.
        callback.isEnabled = settingsOpened || menuOpened
    }
}
