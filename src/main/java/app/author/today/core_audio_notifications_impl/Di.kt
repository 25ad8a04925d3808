/*
 * Registers the audio notification controller factory with Koin, which injects the ImageLoader it
 * needs.
 */
package app.author.today.core_audio_notifications_impl

import app.author.today.core_audio_notifications_api.AudioNotificationController
import org.koin.dsl.module

val audioNotificationsModule = module {

    factory<AudioNotificationController.Factory> { AudioNotificationControllerFactoryImpl(get()) }
}
