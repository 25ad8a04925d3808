/*
 * Stops playback when lastUpdate.e(60, DateTimeUnit.d()) lies before the current instant;
 * otherwise it does nothing and returns Unit.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.core.extensions.currentInstant

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.e

internal class StopTimerCheck(private val service: TtsService) : Runnable {
    override fun run() = if (service.lastUpdate.e(60, DateTimeUnit.d()) < currentInstant()) service.stopPlayback()
    else Unit
}
