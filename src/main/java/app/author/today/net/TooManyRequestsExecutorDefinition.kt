/*
 * Builds the TooManyRequestsExecutor with a feedback callback that tells the user when requests
 * are being limited.
 */
package app.author.today.net

import android.content.Context
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.net.processing.TooManyRequestsExecutor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TooManyRequestsExecutorDefinition :
    (Scope, DefinitionParameters) -> TooManyRequestsExecutor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TooManyRequestsExecutor {
        return TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback {
            // Notifies the user through the current message manager, if one is attached
            override fun invoke() {
                // Context and the holder are resolved on every callback rather than once at
                // construction, so each call uses whichever message manager is current at that
                // moment.
                val context: Context = scope.get()
                val messageManager = scope.get<MessageManagerHolder>().messageManager
                if (messageManager != null) {
                    // The text comes from the too_many_requests_message string resource, read
                    // through the Context each time the callback runs.
                    val message = context.getString(R.string.too_many_requests_message)
                    messageManager.showInfoMessage(message, isError = false)
                }
            }
        })
    }
}
