/*
 * Listens to split-install session updates and turns them into the outcome of a deferred that
 * waits for a dynamic feature's screen. All four lateinit fields must be set before the listener
 * is registered, because every update for the matching session reads them. Download progress goes
 * to the feature's progress listener and confirmation requests go to its confirmation listener. A
 * cancelled deferred cancels the install while it is pending, installing or downloading. The
 * listener unregisters itself once the deferred is completed by success, failure or cancellation.
 */
package app.author.today.navigation_api.common.feature

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.author.today.core.extensions.percentOf
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

internal class DestinationListener : SplitInstallStateUpdatedListener {

    /**
     * Read on every update, so the id can be stored in the holder after registration.
     */
    lateinit var sessionId: Ref.IntRef

    lateinit var manager: SplitInstallManager

    lateinit var deferred: CompletableDeferred<Any?>

    lateinit var feature: DynamicFeature<*>

    override fun onStateUpdate(state: SplitInstallSessionState) {
        if (state.sessionId() != sessionId.element) return
        DynamicFeature.Logger.logState(state)
        when (state.status()) {
            // These states are only logged, and the deferred stays open.
            SplitInstallSessionStatus.UNKNOWN,
            SplitInstallSessionStatus.CANCELING,
            -> {
                Napier.e("", DynamicFeature.InstallFeatureException(state.status()))
            }
            SplitInstallSessionStatus.PENDING,
            SplitInstallSessionStatus.INSTALLING,
            -> feature.cancelIfDeferredCancelled(deferred, manager, state)
            SplitInstallSessionStatus.DOWNLOADING -> {
                val progress: Double = percentOf(
                    state.bytesDownloaded(),
                    state.totalBytesToDownload(),
                )
                feature.progressListener?.invoke(progress)
                feature.cancelIfDeferredCancelled(deferred, manager, state)
            }
            SplitInstallSessionStatus.DOWNLOADED -> {
                // Reported as the final progress, but the deferred stays open until INSTALLED.
                feature.progressListener?.invoke(100.0)
                // потом начнётся установка
            }
            SplitInstallSessionStatus.INSTALLED -> {
                // On API 26 and above, app info is refreshed for the new module and completion is
                // posted to the main thread. Below that, completion runs on the callback thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    feature.context?.let(SplitInstallHelper::updateAppInfo)
                    // экран из нового модуля создаётся в главном потоке
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        completeDeferred(feature, deferred, manager, this)
                    }
                } else {
                    completeDeferred(feature, deferred, manager, this)
                }
            }
            // The listener is unregistered and the deferred fails, so a waiter receives the error.
            SplitInstallSessionStatus.FAILED -> {
                manager.unregisterListener(this)
                deferred.completeExceptionally(DynamicFeature.InstallFeatureException(state.status()))
            }
            // Fails with a cancellation instead of InstallFeatureException, so a waiter can tell
            // the two apart.
            SplitInstallSessionStatus.CANCELED -> {
                manager.unregisterListener(this)
                deferred.completeExceptionally(CancellationException())
            }
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                feature.confirmationListener?.invoke(state, manager)
            }
        }
    }

    companion object {

        /**
         * The deferred is completed with the created screen, or with the exception thrown while
         * creating it. The listener is unregistered either way.
         */
        private fun completeDeferred(
            feature: DynamicFeature<*>,
            deferred: CompletableDeferred<Any?>,
            manager: SplitInstallManager,
            listener: DestinationListener,
        ) {
            try {
                deferred.complete(feature.createScreen())
            } catch (e: Exception) {
                deferred.completeExceptionally(e)
            }
            manager.unregisterListener(listener)
        }
    }
}
