/*
 * Back-press callback, enabled from creation, that hands every back press to the activity's
 * handleBackPress.
 */
package app.author.today.main.presentation.activity

import androidx.activity.OnBackPressedCallback

class BackPressedCallback internal constructor(private val activity: MainActivityImpl) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = activity.handleBackPress()
}
