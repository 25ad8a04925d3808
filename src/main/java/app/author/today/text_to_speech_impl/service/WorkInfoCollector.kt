/*
 * Ignores null emissions and copies each work info's cover URL into the service's current info.
 * The notification controller gets the URL only when it is non-null.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS

import kotlinx.coroutines.flow.FlowCollector

internal class WorkInfoCollector(private val service: TtsService) : FlowCollector<WorkInfoTTS?> {
    override suspend fun emit(value: WorkInfoTTS?) {
        value ?: return
        with(service) {
            currentInfo.coverUrl = value.coverUrl
            currentInfo.coverUrl?.let { notificationController.updateCoverUrl(it) }
        }
    }
}
