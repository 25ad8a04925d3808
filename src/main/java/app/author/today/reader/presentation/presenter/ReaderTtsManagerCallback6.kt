/*
 * Passes a Boolean and a String-receiving callback through to view.getParagraphId.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onGetParagraphId(
    view: Reader.View,
): ((Boolean, (String) -> Unit) -> Unit) = view::getParagraphId
