/*
 * Forwards a nullable string, null included, straight to view.highlightTts.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onHighlightTts(view: Reader.View): ((String?) -> Unit) = view::highlightTts
