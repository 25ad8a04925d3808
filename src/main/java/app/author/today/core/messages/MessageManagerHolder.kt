package app.author.today.core.messages

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

/**
 * Holder of [messageManager]. Messages posted via [postMessage] while no
 * manager is set are kept and shown once a manager is assigned.
 */
class MessageManagerHolder {
    /**
     * Delayed messages always run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val pendingMessages = LinkedList<Message>()

    private data class Message(val text: String, val isError: Boolean)

    /**
     * Manager to show info and error messages
     */
    var messageManager: MessageManager? = null
        set(value) = synchronized(pendingMessages) {
            // Assigning a manager flushes held messages in order, under the same lock as
            // dispatchMessage so none slip between.
            field = value
            value?.let {
                if (pendingMessages.isNotEmpty()) {
                    while (!pendingMessages.isEmpty()) {
                        val message = pendingMessages.poll() ?: continue
                        it.showInfoMessage(message.text, isError = message.isError)
                    }
                }
            }
        }

    /**
     * Post message for show after current operations
     */
    fun postMessage(message: String, isError: Boolean, delay: Long = 100): Boolean {
        // Returns false when the main looper could not accept the post; the message is then lost.
        return handler.postDelayed(
            { dispatchMessage(message, isError) },
            delay
        )
    }

    private fun dispatchMessage(message: String, isError: Boolean) =
        synchronized(pendingMessages) {
            val manager = messageManager
            // A null Snackbar from the manager counts as not shown, so the message is kept for the
            // next manager.
            if (manager == null || manager.showInfoMessage(message, isError = isError) == null) {
                pendingMessages.add(Message(message, isError))
            }
        }
}
