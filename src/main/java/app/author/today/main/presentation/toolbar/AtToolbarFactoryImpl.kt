/*
 * Builds the app toolbar for an activity by inflating its layout, placing it in the given
 * container, making it the activity's support action bar, and then configuring it against that
 * activity.
 */
package app.author.today.main.presentation.toolbar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.author.today.main.R
import app.author.today.main.presentation.toolbar.views.AtToolbarImpl
import app.author.today.main_api.presentation.toolbar.AtToolbar
import app.author.today.main_api.presentation.toolbar.AtToolbarFactory

class AtToolbarFactoryImpl : AtToolbarFactory {
    override fun create(activity: AppCompatActivity, toolbarContainer: ViewGroup): AtToolbar {
        // The view is inflated with no parent, so it joins the container only through attachTo.
        // The cast throws ClassCastException if the layout root is not an AtToolbarImpl.
        val toolbar = LayoutInflater.from(activity).inflate(R.layout.view_at_toolbar, null, false) as AtToolbarImpl
        toolbar.attachTo(parent = toolbarContainer)
        activity.setSupportActionBar(toolbar)
        toolbar.configure(activity = activity)
        return toolbar
    }
}
