/*
 * Tracks whether the app process is in the foreground and tells registered listeners when that
 * changes. A process lifecycle observer sets isForeground on start and stop events, then walks the
 * listener list. The list holds only weak references. isForeground stays false and no callbacks
 * arrive until observeProcessLifecycle has been called.
 */
package app.author.today.core.app_state

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.github.aakira.napier.Napier
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object ForegroundManager {
    private val listeners: Listeners = Listeners()

    var isForeground: Boolean = false
        private set

    fun observeProcessLifecycle() {
        // Adding the observer to a lifecycle that has already started replays the start event, so
        // isForeground catches up at once.
        ProcessLifecycleOwner.get().lifecycle.addObserver(InnerLifecycleObserver)
    }

    /**
     * The returned Binding holds no reference to the listener, so the caller must keep the
     * listener reachable itself; once it is collected it is silently dropped. Adding the same
     * listener twice registers it twice.
     */
    fun addListener(listener: Listener): Binding {
        return listeners.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.removeListener(listener)
    }

    private object InnerLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        }

        override fun onStart(owner: LifecycleOwner) {
            isForeground = true
            listeners.notifyListeners { it.onForeground() }
        }

        override fun onStop(owner: LifecycleOwner) {
            isForeground = false
            listeners.notifyListeners { it.onBackground() }
        }
    }

    private class Listeners {
        // These are all weak refs so we don't have to worry about keeping references when we no longer need them
        private val listenerRefs: CopyOnWriteArrayList<WeakReference<Listener>> = CopyOnWriteArrayList()

        fun addListener(listener: Listener): Binding {
            val newRef = WeakReference(listener)
            listenerRefs.add(newRef)

            return object : Binding {}
        }

        fun removeListener(listener: Listener) {
            // Only the first matching entry is removed, so a listener added twice stays registered
            // once.
            val listenerRef = listenerRefs.find { it.get() == listener }
            if (listenerRef != null)
                listenerRefs.remove(listenerRef)
        }

        /**
         * Iterates a snapshot of the list, so listeners added or removed during a callback don't
         * disturb this pass; a throwing listener is logged and the rest are still notified.
         */
        fun notifyListeners(callback: (Listener) -> Unit) {
            // List of any weak refs that are cleared so we can remove them after iterating
            val clearedRefs: MutableList<WeakReference<Listener>> = ArrayList()
            for (ref in listenerRefs) {
                try {
                    val listener = ref.get()
                    if (listener != null) {
                        callback(listener)
                    } else {
                        clearedRefs.add(ref)
                    }
                } catch (e: Exception) {
                    Napier.e("Listener threw exception!", e)
                }
            }

            if (clearedRefs.isNotEmpty())
                listenerRefs.removeAll(clearedRefs)
        }
    }

    interface Binding

    interface Listener {
        fun onBackground()
        fun onForeground()
    }
}
