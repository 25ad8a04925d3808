/*
 * Gives AndroidX view models a main-thread coroutine scope whose coroutines are all cancelled when
 * the model is cleared.
 */
package app.author.today.core.mvvm

import androidx.lifecycle.ViewModel
import app.author.today.core.coroutines.getLoggingHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel : ViewModel(), CoroutineScope {

    private val job = SupervisorJob()

    /**
     * Rebuilt on every read, but each build carries the same job, so cancelling it reaches every
     * coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job + CoroutineName(javaClass.simpleName) + getLoggingHandler()

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }
}
