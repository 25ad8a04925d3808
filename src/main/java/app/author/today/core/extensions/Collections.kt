/*
 * Returns the key's value, storing and returning the given one when absent or null.
 */
package app.author.today.core.extensions

fun <K, V> MutableMap<K, V>.getOrPut(key: K, value: V): V {
    val v = get(key)

    return if (v == null) {
        put(key, value)
        value
    } else {
        v
    }
}
