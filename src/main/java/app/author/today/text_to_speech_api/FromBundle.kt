/*
 * Marker annotation for constructors, kept at runtime for reflection.
 */
package app.author.today.text_to_speech_api

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
annotation class FromBundle
