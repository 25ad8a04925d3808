package app.author.today.text_to_speech_impl.service

/**
 * Delegates straight to pausePlayback on the service.
 */
internal class BecomingNoisyAction(private val service: TtsService) : () -> Unit {
    override operator fun invoke() {
        service.pausePlayback()
    }
}
