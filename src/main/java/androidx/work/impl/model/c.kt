@file:JvmName("c")

package androidx.work.impl.model

/**
 * Inserts one row per tag; an empty set inserts nothing.
 */
fun WorkTagDao.a(id: String, tags: Set<String>) {
    for (tag in tags) {
        insert(WorkTag(tag, id))
    }
}

// Alias that delegates to the insert above.

fun WorkTagDao.b(id: String, tags: Set<String>) = a(id, tags)
