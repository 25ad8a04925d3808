/*
 * Handles Firebase Cloud Messaging events. The data map of each incoming message goes to
 * PushNotificationHelper for display. Each service creation and each new token makes
 * MessagingManager update the token in a background coroutine. The manager and the helper are
 * fetched from Koin the first time they are used.
 */
package app.author.today.messaging.cloud_messaging

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.messaging.data.repository.MessagingManager
import app.author.today.messaging.helpers.PushNotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class MessagingService : FirebaseMessagingService(), KoinComponent {

    /**
     * Resolved from Koin only on first access. NONE adds no locking around that first resolution.
     */
    private val managerLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<MessagingManager>() }
    private val manager
        get() = managerLazy.value
    private val helperLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<PushNotificationHelper>() }
    private val pushHelper
        get() = helperLazy.value
    private var job: Job? = null

    override fun onCreate() {
        super.onCreate()
        // The job is kept so onDestroy can cancel a token update that is still running.
        // SupervisorJob and the handler keep a failure inside this coroutine.
        job = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch(exceptionHandler()) {
            manager.updateToken()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        pushHelper.showNotification(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Launched in GlobalScope rather than the tracked job, so onDestroy does not cancel this
        // update.
        GlobalScope.launch(exceptionHandler()) {
            manager.updateToken(token)
        }
    }

}
