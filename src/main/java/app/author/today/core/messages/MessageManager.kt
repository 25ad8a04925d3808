/*
 * Contract for showing info, error and action messages, each returning the Snackbar created, or
 * null. Duration keeps callers independent of Snackbar's length constants.
 */
package app.author.today.core.messages

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Manager to show info and error messages
 */
interface MessageManager {

    enum class Duration {
        SHORT,

        LONG,

        /**
         * SnackBarManager maps this to an indefinite Snackbar that stays until dismissed.
         */
        INFINITY
    }

    fun showInfoMessage(
        message: CharSequence,
        duration: Duration = Duration.LONG,
        isError: Boolean = false,
        anchorView: View? = null
    ): Snackbar?

    fun showActionMessage(
        message: CharSequence,
        actionMessage: String,
        duration: Duration,
        isError: Boolean = false,
        anchorView: View? = null,
        action: (() -> Unit)? = null
    ): Snackbar?

    fun showActionMessage(
        message: CharSequence,
        actionMessage: String,
        isError: Boolean = false,
        anchorView: View? = null,
        action: (() -> Unit)? = null
    ): Snackbar?

}
