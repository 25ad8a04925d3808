/*
 * Play or pause state carried by NotificationInfo to the notification.
 */
package app.author.today.core_audio_notifications_api

enum class PlayState {
    PLAY, PAUSE
}
