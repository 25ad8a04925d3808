/*
 * Adapts the view's setTtsButtonState into a callback taking Reader.PlayPauseTTS.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader

internal fun onPlayPauseTts(
    view: Reader.View,
): ((Reader.PlayPauseTTS) -> Unit) = view::setTtsButtonState
