/*
 * Builds audio notification controllers by pairing caller-supplied channel settings and action
 * intent providers with the one ImageLoader held by the factory. Each create call returns a fresh
 * AudioNotificationControllerImpl, and the factory keeps no other state, so callers choose the
 * channel identity and flags for each controller.
 */
package app.author.today.core_audio_notifications_impl

import android.content.Context
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_audio_notifications_api.AudioExtendedActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationCommonActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationController
import app.author.today.core_audio_notifications_api.AudioShortListActionsIntentsProvider

/**
 * The ImageLoader passed in here is shared by every controller this factory creates.
 */
internal class AudioNotificationControllerFactoryImpl(
    private val imageLoader: ImageLoader,
) : AudioNotificationController.Factory {

    override fun create(
        context: Context,
        channelId: String,
        channelName: String,
        channelDescription: String,
        commonActionsIntentsProvider: AudioNotificationCommonActionsIntentsProvider,
        shortListActionsIntentsProvider: AudioShortListActionsIntentsProvider,
        extendedActionsIntentsProvider: AudioExtendedActionsIntentsProvider?,
        withProgress: Boolean,
        needSilence: Boolean
    ): AudioNotificationController {
        // Arguments pass through unchanged: extendedActionsIntentsProvider may be null, and
        // withProgress and needSilence are forwarded exactly as given.
        return AudioNotificationControllerImpl(
            context = context,
            channelId = channelId,
            channelName = channelName,
            channelDescription = channelDescription,
            imageLoader = imageLoader,
            commonActionsIntentsProvider = commonActionsIntentsProvider,
            shortListActionsIntentsProvider = shortListActionsIntentsProvider,
            extendedActionsIntentsProvider = extendedActionsIntentsProvider,
            withProgress = withProgress,
            needSilence = needSilence
        )
    }
}
