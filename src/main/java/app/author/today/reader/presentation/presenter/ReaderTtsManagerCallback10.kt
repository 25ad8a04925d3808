/*
 * Turns the view's openTtsSettings into a callback taking TtsSettings, bound to the given view
 * instance.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.Reader
import app.author.today.text_to_speech_api.entity.TtsSettings

internal fun onOpenTtsSettings(view: Reader.View): ((TtsSettings) -> Unit) = view::openTtsSettings
