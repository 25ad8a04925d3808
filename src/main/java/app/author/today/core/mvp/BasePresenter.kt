/*
 * Gives Moxy presenters a coroutine scope on the main dispatcher, named after the concrete class,
 * whose coroutines are cancelled once the presenter is destroyed.
 */
package app.author.today.core.mvp

import app.author.today.core.coroutines.getLoggingHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import moxy.MvpPresenter

abstract class BasePresenter<T : BaseView> : MvpPresenter<T>(), CoroutineScope {

    /**
     * A supervisor job, so one failed child coroutine does not cancel its siblings.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job + CoroutineName(javaClass.simpleName) + getLoggingHandler()

    override fun onDestroy() {
        super.onDestroy()

        job.cancel()
    }
}
