/*
 * Bound reference passing each Reader.State to the view's setState.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onSetState(view: Reader.View): ((Reader.State) -> Unit) = view::setState
