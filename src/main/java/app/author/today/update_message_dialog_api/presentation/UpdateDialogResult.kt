/*
 * Declares a dialog result type whose empty companion object can host extensions.
 */
package app.author.today.update_message_dialog_api.presentation

interface UpdateDialogResult {

    companion object
}
