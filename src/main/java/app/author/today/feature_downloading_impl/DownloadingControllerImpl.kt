/*
 * Starts and binds a downloading service, passes it one e-book download request and reports the
 * result as posted user messages. downloadEBookFile suspends in bindDownloadService until the
 * connection callback stores the binder, then calls the binder and runs stop in every outcome.
 * Both fields are shared between these suspend functions and the inner connection's callbacks,
 * which set and clear them.
 */
package app.author.today.feature_downloading_impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.feature_downloading_api.DownloadingController
import app.author.today.feature_downloading_api.NotEnoughSpaceException
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay

class DownloadingControllerImpl(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val context: Context,
    private val messageManagerHolder: MessageManagerHolder
) : DownloadingController {

    /**
     * Non-null means a bound service is ready, which lets bindDownloadService skip binding.
     */
    private var serviceBinder: DownloadingService.ServiceBinder? = null
    private var serviceConnection: DownloadingServiceConnection? = null
    override suspend fun downloadEBookFile(
        workId: Int,
        title: String,
        format: WorkFileFormat,
        trial: Boolean,
        outputUriRequest: (uri: Uri) -> Unit
    ) {
        try {
            bindDownloadService()
            // A null binder, e.g. when the connected IBinder is not a ServiceBinder, becomes an
            // IllegalStateException handled by the catch below.
            serviceBinder?.downloadEbookFile(
                workId,
                format,
                trial,
                title,
                outputUriRequest
            ) ?: throw IllegalStateException("Binder is null")

            val downloadStartedMessageText = "\"$title\" - ${context.getString(R.string.b)}"
            messageManagerHolder.postMessage(downloadStartedMessageText, false, 1L)
        } catch (exc: Exception) {
            // After this message the exception still falls through to the generic handling below,
            // so two messages are posted and it is rethrown.
            if (exc is NotEnoughSpaceException) {
                Napier.e("", exc)
                messageManagerHolder.postMessage(context.getString(R.string.a), true, 1L)
            }
            // Cancellation is neither logged nor rethrown, so the function returns normally after
            // stop.
            if (exc !is CancellationException) {
                Napier.e("", exc)
                val errorMessage = exceptionMessageHandler.tryHandleException(exc)
                    ?: context.getString(R.string.c)
                messageManagerHolder.postMessage("\"$title\" - $errorMessage", isError = true)
                throw exc
            }
        } finally {
            // Runs on success, failure and cancellation alike.
            stop()
        }
    }

    private suspend fun bindDownloadService() {
        if (serviceBinder != null) return

        val serviceIntent = Intent(context, DownloadingService::class.java)
        // bindService below passes flag 0, without auto-create, so this explicit start is what
        // brings the service up.
        context.startService(serviceIntent)

        // Suspends until onServiceConnected resumes this continuation.
        suspendCoroutine<Unit> {
            val connection = DownloadingServiceConnection(it)
            context.bindService(
                serviceIntent,
                connection,
                0
            )
            serviceConnection = connection
        }
    }

    private suspend fun stop() {
        // Without a binder there is nothing to cancel or wait for, so this returns at once.
        serviceBinder?.cancelDownload() ?: return
        // Wait until the service connection drops the binder
        do {
            // Polls every 50 ms and ends only when a connection callback sets serviceBinder to
            // null.
            delay(50)
        } while (serviceBinder != null)
    }

    private inner class DownloadingServiceConnection(
        private var continuation: Continuation<Unit>?,
    ) : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            serviceBinder = iBinder as? DownloadingService.ServiceBinder
            continuation?.resume(Unit)
            // Clearing it keeps a later reconnect from resuming the continuation twice, which
            // would throw.
            continuation = null
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            serviceConnection = null
            serviceBinder = null
        }

        /**
         * Called instead of onServiceConnected when the service's onBind returns null.
         */
        override fun onNullBinding(name: ComponentName?) {
            serviceConnection = null
            serviceBinder = null
        }
    }

    companion object
}
