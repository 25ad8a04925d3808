/*
 * Exposes view.showTtsDescription as a parameterless callback bound to that view.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onShowTtsDescription(view: Reader.View): (() -> Unit) = view::showTtsDescription
