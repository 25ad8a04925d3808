package app.author.today.text_to_speech_impl.service

import kotlin.coroutines.Continuation

/**
 * Resumes [continuation] with [Unit] when invoked with a throwable.
 */
internal class ResumeOnError(private val continuation: Continuation<Unit>) :
    Function1<Throwable, Unit> {
    /**
     * The throwable is not passed on, so the suspended caller continues normally.
     */
    override fun invoke(e: Throwable) {
        continuation.resumeWith(Result.success(Unit))
    }
}
