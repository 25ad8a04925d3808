/*
 * Declares a toolbar view that exposes a nullable presenter, builds the options menu from a menu
 * and inflater, and attaches to an activity together with its drawer layout.
 */
package app.author.today.main_api.presentation.toolbar

import android.view.Menu
import android.view.MenuInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout

interface AtToolbar: Toolbar.View {

    val presenter: Toolbar.Presenter?

    fun createOptionsMenu(menu: Menu, menuInflater: MenuInflater): Boolean

    fun attach(activity: AppCompatActivity, drawerLayout: DrawerLayout)

}
