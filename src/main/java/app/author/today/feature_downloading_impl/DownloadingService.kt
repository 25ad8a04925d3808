/*
 * Downloads one work file from DownloadApi into the app's download directory as a foreground
 * service, with progress shown through DownloadNotificationController. A client binds and calls
 * downloadEbookFile on the ServiceBinder, which runs on the IO dispatcher, checks free space,
 * copies the body into a file named after the title and passes that file's Uri to the callback. A
 * cancel comes through cancelDownload or as an ACTION_CANCEL start command. Both set the shared
 * cancelled flag, which the copy loop checks, and both stop the service; onDestroy then removes
 * the notification.
 */
package app.author.today.feature_downloading_impl

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import app.author.today.core_download_notifications_api.DownloadNotificationController
import app.author.today.core_download_notifications_api.dto.NotificationInfo
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.feature_downloading_api.CancelDownloadingFileException
import app.author.today.feature_downloading_api.NotEnoughSpaceException
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.exception.call
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Downloads a work's file (fb2, epub, mobi) into the app's download folder while showing its
 * progress notification. Bound by DownloadingControllerImpl; the notification's cancel action
 * starts it with [ACTION_CANCEL].
 */
class DownloadingService : Service() {

    private val downloadApi: DownloadApi by inject()
    private val notificationController: DownloadNotificationController by inject()

    private val binder = ServiceBinder()

    /**
     * cancelDownload writes this on the caller's thread and the copy loop reads it on an IO
     * thread, so it is volatile to make the write visible there. Each download clears it when it
     * starts.
     */
    @Volatile
    private var cancelled = false

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification's cancel action arrives as a start command. START_NOT_STICKY stops the
        // system from restarting the service after it is killed.
        if (intent?.action == ACTION_CANCEL) binder.cancelDownload()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        notificationController.cancelNotification()
        super.onDestroy()
    }

    inner class ServiceBinder : Binder() {

        /**
         * Writes the file and hands its Uri to [outputUriRequest]; throws
         * [CancelDownloadingFileException] when cancelled and [NotEnoughSpaceException] when the
         * file does not fit.
         */
        suspend fun downloadEbookFile(
            workId: Int,
            format: WorkFileFormat,
            trial: Boolean,
            title: String,
            outputUriRequest: (uri: Uri) -> Unit
        ) = withContext(Dispatchers.IO) {
            cancelled = false
            val notification = notificationController.updateNotification(
                NotificationInfo(title = title, size = 0, progress = 0),
                withNotify = false
            )
            startForeground(notification.id, notification.notification)
            val body = downloadApi.downloadWorkFile(workId, format.ordinal, trial).call()
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal filesDir is used then.
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
            val size = body.contentLength()
            // contentLength is -1 when the length is unknown, so that case passes this check. The
            // body is closed before the throw so its connection is released.
            if (size > dir.usableSpace) {
                body.close()
                throw NotEnoughSpaceException()
            }
            // Characters that file names may not contain become underscores. For example, "A/B:
            // C?" with extension epub gives "A_B_ C_.epub". outputStream truncates any existing
            // file with that name.
            val file = File(dir, "${title.replace(Regex("[\\\\/:*?\"<>|]"), "_")}.${format.extension}")
            try {
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        var written = 0
                        var shownPercent = Long.MIN_VALUE
                        while (true) {
                            // The flag is checked once per buffer, so a cancel takes effect only
                            // after the read in progress returns.
                            if (cancelled) throw CancelDownloadingFileException()
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            written += read
                            // One update per percent keeps the notification from being flooded.
                            val percent = if (size > 0) written * 100L / size else -1L
                            if (percent != shownPercent) {
                                shownPercent = percent
                                notificationController.updateNotification(
                                    NotificationInfo(title = title, size = size.toInt(), progress = written)
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure deletes the partial file. When the flag is set, the error is
                // rethrown as a cancellation even if it came from the stream.
                file.delete()
                throw if (cancelled) CancelDownloadingFileException() else e
            }
            outputUriRequest(Uri.fromFile(file))
        }

        /** Stops a running download, and the service with it. */
        fun cancelDownload() {
            cancelled = true
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    companion object {
        const val ACTION_CANCEL = "CANCEL_DOWNLOAD"
        private const val BUFFER_SIZE = 8 * 1024
    }
}
