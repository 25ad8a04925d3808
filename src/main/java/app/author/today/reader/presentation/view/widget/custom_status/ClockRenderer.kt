/*
 * Shows the current time as HH:mm text through TextItemRenderer and refreshes it on the system
 * minute-tick broadcast. Visibility changes and lifecycle resume and pause both lead to
 * updateRegistration. It registers the tick receiver only while the clock is visible and resumed,
 * and unregisters it otherwise. On registering it also updates the text at once, so the shown time
 * is right before the next tick arrives.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.text.SimpleDateFormat
import java.util.Date

class ClockRenderer(
    statusBar: ReaderStatusBar,
    brickSize: Float,
    fillPaint: Paint
) : TextItemRenderer(statusBar, brickSize, fillPaint), LifecycleEventObserver {

    private var enabled = false
    private var resumed = false
    /**
     * No locale is given, so the default locale applies. HH is the 24-hour hour.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")
    /**
     * Date equality compares milliseconds, so a fresh Date from each tick almost always differs
     * from this value. Each tick therefore sets the text and triggers a redraw and relayout.
     */
    private var lastTime = Date()
    private val tickReceiver = Receiver()

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateTime(Date())
        }
    }

    private fun updateTime(value: Date) {
        if (lastTime != value) {
            lastTime = value
            setText(timeFormat.format(value))
            getStatusBar().invalidate()
            getStatusBar().requestLayout()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME ->
                resumed = true

            Lifecycle.Event.ON_PAUSE ->
                resumed = false

            else -> {}
        }
        updateRegistration()
    }

    private fun updateRegistration() {
        if (isVisible() && resumed) {
            ContextCompat.registerReceiver(
                getStatusBar().context,
                tickReceiver,
                IntentFilter(Intent.ACTION_TIME_TICK),
                ContextCompat.RECEIVER_EXPORTED
            )
            updateTime(Date())
        } else {
            // Swallows the exception thrown when the receiver is not registered, so repeated pause
            // or hide calls do not fail.
            runCatching {
                getStatusBar().context.unregisterReceiver(tickReceiver)
            }
        }
    }

    /**
     * Visibility is backed by the local enabled flag, which updateRegistration reads through
     * isVisible.
     */
    override fun isVisible(): Boolean = enabled

    override fun setVisible(value: Boolean) {
        enabled = value
        updateRegistration()
    }
}
