/*
 * Creates a new Handler on the main Looper at every call.
 */
package app.author.today.text_to_speech_impl.service

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override operator fun invoke() = Handler(Looper.getMainLooper())
}
