/*
 * Calls view.toUtterance only for non-null strings; null is dropped without effect.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onToUtterance(view: Reader.View): ((String?) -> Unit) = { it?.let(view::toUtterance) }
