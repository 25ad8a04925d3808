/*
 * Bound reference forwarding a message string to the view's showMessage.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onShowMessage(view: Reader.View): ((String) -> Unit) = view::showMessage
