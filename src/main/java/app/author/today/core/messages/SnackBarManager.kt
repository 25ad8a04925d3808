/*
 * Shows messages as Snackbars attached to one view, one at a time. Each public call builds a
 * tinted Snackbar, registers the shared dismissal callback and hands it to enqueueOrShow, which
 * queues it if another is visible. When the visible one is dismissed, the callback clears the
 * showing flag and shows the next queued Snackbar, so messages appear in arrival order.
 */
package app.author.today.core.messages

import android.graphics.Color
import android.view.View
import app.author.today.core.R
import app.author.today.core.extensions.resolveThemeAttrValue
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.LinkedList

/**
 * Manages info/error messages [showInfoMessage] [showActionMessage] via snackbar.
 *
 * Is view based.
 */
class SnackBarManager(private val view: View) : MessageManager {

    /**
     * Holds Snackbars waiting behind the visible one; also the lock that guards showing.
     */
    private val queue = LinkedList<Snackbar>()
    private var showing = false

    private fun createSnackbar(message: CharSequence, duration: Int, isError: Boolean): Snackbar {
        return Snackbar.make(view, message, duration).also { snackBar ->
            if (isError) {
                snackBar.setBackgroundTint(view.context.resolveThemeAttrValue(R.attr.b))
                snackBar.setTextColor(Color.WHITE)
            } else {
                snackBar.setBackgroundTint(view.context.resolveThemeAttrValue(R.attr.c))
                snackBar.setTextColor(Color.WHITE)
            }
        }
    }

    private fun createSnackbarWithAnchor(
        message: CharSequence,
        duration: Int,
        isError: Boolean,
        anchorView: View?
    ): Snackbar {
        return createSnackbar(message, duration, isError).also {
            // This callback is what advances the queue. Without it, showing would stay true after
            // dismissal and every later message would wait forever.
            it.addCallback(callback)
            it.setAnchorView(anchorView)
        }
    }

    private fun toSnackbarDuration(duration: MessageManager.Duration): Int {
        return when (duration) {
            MessageManager.Duration.SHORT -> Snackbar.LENGTH_SHORT
            MessageManager.Duration.LONG -> Snackbar.LENGTH_LONG
            // INDEFINITE stays until dismissed, so anything queued behind it waits until then.
            MessageManager.Duration.INFINITY -> Snackbar.LENGTH_INDEFINITE
        }
    }

    override fun showInfoMessage(
        message: CharSequence,
        duration: MessageManager.Duration,
        isError: Boolean,
        anchorView: View?
    ): Snackbar {
        // The returned Snackbar may still be queued rather than visible.
        return createSnackbarWithAnchor(message, toSnackbarDuration(duration), isError, anchorView)
            .also(this::enqueueOrShow)
    }

    override fun showActionMessage(
        message: CharSequence,
        actionMessage: String,
        duration: MessageManager.Duration,
        isError: Boolean,
        anchorView: View?,
        action: (() -> Unit)?
    ): Snackbar {
        return createSnackbarWithAnchor(message, toSnackbarDuration(duration), isError, anchorView)
            .also { snackBar ->
                snackBar.setAction(actionMessage) { onActionClick(action, snackBar, it) }
                this.enqueueOrShow(snackBar)
            }
    }

    override fun showActionMessage(
        message: CharSequence,
        actionMessage: String,
        isError: Boolean,
        anchorView: View?,
        action: (() -> Unit)?,
    ): Snackbar {
        // Action messages without a duration use INFINITY and stay until dismissed.
        return showActionMessage(
            message,
            actionMessage,
            MessageManager.Duration.INFINITY,
            isError,
            anchorView,
            action
        )
    }

    private fun onActionClick(
        action: (() -> Unit)?,
        snackBar: Snackbar,
        view: View
    ) {
        action?.invoke()
        snackBar.dismiss()
    }

    @Suppress("CROSS_MODULE_ACCESS_PROTECTED")
    private fun enqueueOrShow(snackBar: Snackbar) {
        // The lock is reentrant, so the nested call from onDismissed, which already holds it, does
        // not deadlock.
        synchronized(queue) {
            // For example, if B arrives while A shows, B is queued; when A is dismissed, showing
            // clears and B is polled and shown.
            if (showing) {
                queue.add(snackBar)
                return
            } else {
                showing = true
                snackBar.show()
            }
        }
    }


    private val callback: BaseTransientBottomBar.BaseCallback<Snackbar> =
        object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                super.onDismissed(transientBottomBar, event)
                synchronized(queue) {
                    // Cleared before polling, so the nested enqueueOrShow shows the next Snackbar
                    // instead of queueing it again.
                    showing = false
                    if (queue.isNotEmpty()) {
                        enqueueOrShow(queue.poll() ?: return)
                    }
                }
            }

            override fun onShown(transientBottomBar: Snackbar) {
                super.onShown(transientBottomBar)
            }
        }
}
