/*
 * Supplies the rewind and forward notification actions, each an intent with description text.
 */
package app.author.today.core_audio_notifications_api

interface AudioExtendedActionsIntentsProvider {
    val rewindDescription: AudioNotificationController.ActionDescription
    val forwardDescription: AudioNotificationController.ActionDescription
}
