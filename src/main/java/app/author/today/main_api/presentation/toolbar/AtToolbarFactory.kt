/*
 * Declares a factory that creates an AtToolbar for an activity inside a given container view
 * group.
 */
package app.author.today.main_api.presentation.toolbar

import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

interface AtToolbarFactory {
    fun create(
        activity: AppCompatActivity,
        toolbarContainer: ViewGroup
    ): AtToolbar
}
