package app.author.today.navigation_api.common.feature

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Базовый класс для экрана, который определён в отдельном модуле,
 * подключаемом по требованию (Dynamic Feature).
 */
abstract class DynamicFeature<T> : Feature<Deferred<T>> {

    /**
     * Создаёт экран, связанный с экраном из модуля с динамической поставкой.
     *
     * @return экран
     */
    abstract fun createScreen(): T

    /**
     * Слушатель, уведомляющий о прогрессе загрузки модуля с данной фичей.
     */
    var progressListener: ((Double) -> Unit)? = null

    /**
     * Слушатель, уведомляющий о том, что пользователь должен подтвердить установку какого-то модуля.
     */
    var confirmationListener: ((SplitInstallSessionState, SplitInstallManager) -> Unit)? = null

    /**
     * Контекст, с помощью которого создаётся экран из подключаемого модуля.
     */
    internal var context: Context? = null

    /**
     * Called on progress updates, so cancelling the awaiting coroutine aborts the install session
     * only at the next PENDING, INSTALLING or DOWNLOADING update for it.
     */
    internal fun cancelIfDeferredCancelled(
        deferred: CompletableDeferred<*>,
        splitInstallManager: SplitInstallManager,
        state: SplitInstallSessionState,
    ) {
        if (deferred.isCancelled) {
            splitInstallManager.cancelInstall(state.sessionId())
        }
    }

    /**
     * The message carries only the numeric session status code.
     */
    class InstallFeatureException(code: Int) : Exception(code.toString())

    internal object Logger {
        /**
         * Intentionally does nothing; state logging is disabled.
         */
        fun logState(state: SplitInstallSessionState) = Unit
    }
}
