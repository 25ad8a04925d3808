/*
 * Runtime-retained marker for constructors that build an object from a Bundle.
 */
package app.author.today.feature_audio_player_service_api.data

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
annotation class FromBundle
