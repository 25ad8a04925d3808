/*
 * Holds a value and notifies every registered listener with the old and new value on each
 * assignment. Notification iterates over a copy, so listeners may add or remove listeners while
 * being called.
 */
package app.author.today.core.reactive

import kotlin.properties.Delegates

class ObservableField<T>(initValue: Any?) {
    private val listeners = mutableSetOf<Listener<T>>()

    interface Listener<T> {
        fun onChanged(oldValue: Any?, newValue: Any?)
    }

    var value: Any? by Delegates.observable(initValue) { _, oldValue, newValue ->
        listeners.toList().forEach { it.onChanged(oldValue, newValue) }
    }

    fun addListener(listener: Listener<T>, initialCall: Boolean = true) {
        listeners.add(listener)
        // With initialCall, the new listener at once receives the current value as both old and
        // new.
        if (initialCall) listener.onChanged(value, value)
    }

    fun removeListener(listener: Listener<T>) {
        listeners.removeAll { it == listener }
    }
}
