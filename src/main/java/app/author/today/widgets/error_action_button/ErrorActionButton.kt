/*
 * Holds a button label, an enabled flag and an optional click action; EMPTY is one shared blank,
 * enabled instance with no action.
 */
package app.author.today.widgets.error_action_button

class ErrorActionButton(val text: String?, val isEnabled: Boolean, val action: (() -> Unit)?) {
    companion object {
        val EMPTY = ErrorActionButton("", true, null)
        val empty: ErrorActionButton
            get() = EMPTY
    }
}
