/*
 * Keeps one MediaSession and one media-style notification in step for audio playback.
 * updateNotification is the central path: it stores the info, pushes metadata and playback state
 * to the session, then rebuilds the notification from the providers' intents and posts it when
 * asked. updateProgress and updateCoverUrl only change the stored progress or cover and then
 * rebuild from the last stored info, so they show nothing until updateNotification has run once.
 * stop cancels the notification and releases the session.
 */
package app.author.today.core_audio_notifications_impl

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_audio_notifications_api.AudioExtendedActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationCommonActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationController
import app.author.today.core_audio_notifications_api.AudioShortListActionsIntentsProvider
import app.author.today.core_audio_notifications_api.PlayState
import app.author.today.core_audio_notifications_api.dto.NotificationInfo

/**
 * Media-style playback notification: previous, (rewind,) play/pause, (forward,) next, with the
 * work's cover and an optional progress bar, tied to one MediaSession.
 */
internal class AudioNotificationControllerImpl(
    context: Context,
    private val channelId: String,
    private val channelName: String,
    private val channelDescription: String,
    private val imageLoader: ImageLoader,
    private val commonActionsIntentsProvider: AudioNotificationCommonActionsIntentsProvider,
    private val shortListActionsIntentsProvider: AudioShortListActionsIntentsProvider,
    private val extendedActionsIntentsProvider: AudioExtendedActionsIntentsProvider?,
    private val withProgress: Boolean,
    needSilence: Boolean,
) : BaseNotificationController(context, needSilence), AudioNotificationController {

    /**
     * Made active at construction so controllers and the notification's MediaStyle can attach to
     * it before any state is set; its tag is the channel id.
     */
    override val mediaSession: MediaSessionCompat = MediaSessionCompat(context, channelId).apply { isActive = true }

    private var cover: Bitmap? = null
    /**
     * Null until the first updateNotification call, which makes updateProgress and updateCoverUrl
     * skip their rebuild.
     */
    private var lastInfo: NotificationInfo? = null
    /**
     * Stored even when withProgress is false, because its position still feeds the session's
     * playback state.
     */
    private var progress: ProgressInfo? = null

    override fun getChannelName(): String = channelId
    override fun getChannelTitle(): String = channelName
    override fun getChannelDescription(): String = channelDescription

    override fun updateProgress(progressInfo: ProgressInfo) {
        progress = progressInfo
        // Without withProgress the bar is never drawn, so only the stored value changes and the
        // session picks it up at the next rebuild.
        if (withProgress) lastInfo?.let { updateNotification(it) }
    }

    override suspend fun updateCoverUrl(newCoverUrl: String) {
        // The load suspends; its result replaces the previous cover both as the session's album
        // art and as the large icon.
        cover = imageLoader.loadBitmap(newCoverUrl)
        lastInfo?.let { updateNotification(it) }
    }

    override fun updateNotification(info: NotificationInfo, withNotify: Boolean): NotificationWithId {
        lastInfo = info
        val isPlaying = info.state == PlayState.PLAY
        // With no chapter name the work name serves as title, so it then appears as both title and
        // album.
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, info.workName)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, info.chapterName ?: info.workName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, info.authors)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                .build()
        )
        // Speed stays 1 even when paused; with no progress stored the position is reported as
        // unknown.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
                )
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    progress?.position ?: PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                    1f
                )
                .build()
        )

        val extended = extendedActionsIntentsProvider
        val playPause = shortListActionsIntentsProvider.playPauseDescription
        // clearActions drops any actions already on the builder, so the positions counted for the
        // compact view start at 0.
        val builder = builder().clearActions()
            .setSmallIcon(if (isPlaying) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
            .setContentTitle(info.chapterName ?: info.workName)
            .setContentText(info.authors)
            .setSubText(info.workName)
            .setLargeIcon(cover)
            .setContentIntent(shortListActionsIntentsProvider.contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(isPlaying)
            .addAction(android.R.drawable.ic_media_previous, "previous", commonActionsIntentsProvider.previousIntent)
        // Rewind and forward exist only with the extended provider, and adding them shifts
        // play/pause and next to later positions.
        extended?.let { builder.addAction(android.R.drawable.ic_media_rew, it.rewindDescription.description, it.rewindDescription.intent) }
        builder.addAction(
            if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
            playPause.description,
            playPause.intent
        )
        extended?.let { builder.addAction(android.R.drawable.ic_media_ff, it.forwardDescription.description, it.forwardDescription.intent) }
        builder.addAction(
            android.R.drawable.ic_media_next,
            shortListActionsIntentsProvider.nextDescription.description,
            shortListActionsIntentsProvider.nextDescription.intent
        )
        // Compact view: previous, play/pause, next
        val playPauseIndex = if (extended != null) 2 else 1
        // Indices follow the order of addAction: with the extended provider previous 0, rewind 1,
        // play/pause 2, forward 3, next 4 give 0, 2, 4; without it previous 0, play/pause 1, next
        // 2 give 0, 1, 2.
        builder.setStyle(
            MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(0, playPauseIndex, playPauseIndex + (if (extended != null) 2 else 1))
        )
        val current = progress
        // No progress yet, or a duration of 0 or less, would give a bar with no range, so those
        // cases take the else branch.
        if (withProgress && current != null && current.duration > 0) {
            builder.setProgress(current.duration.toInt(), current.position.toInt(), false)
        } else {
            // A maximum and progress of 0 with indeterminate false removes the bar from the
            // notification.
            builder.setProgress(0, 0, false)
        }
        val notification = builder.build()
        // The notification is returned in both cases, so a caller passing withNotify false can
        // post it itself.
        if (withNotify) notificationManager().notify(notificationId, notification)
        return NotificationWithId(notificationId, notification)
    }

    override fun stop() {
        notificationManager().cancel(notificationId)
        mediaSession.isActive = false
        // The notification goes first, then the session is deactivated and released; nothing in
        // this class creates a new session afterwards.
        mediaSession.release()
    }
}
