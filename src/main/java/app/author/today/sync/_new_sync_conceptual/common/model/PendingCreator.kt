/*
 * Subclasses rebuild stored entries for their tag through toPending and can use parseData, whose
 * Gson overload deserialises the data column into the reified type.
 */
package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.db.databases.pending.entity.PendingDb
import com.google.gson.Gson
import io.github.aakira.napier.Napier

abstract class PendingCreator {
    abstract fun toPending(pendingDb: PendingDb): Pending<*, *>?
    abstract val tag: String

    /** A null or malformed data column gives null. */
    fun <T> parseData(pendingDb: PendingDb, parse: () -> T?): T? = try {
        parse()
    } catch (e: Exception) {
        // Any exception is logged with an empty message and becomes null instead of propagating.
        Napier.e("", e)
        null
    }

    inline fun <reified T> parseData(gson: Gson, pendingDb: PendingDb): T? =
        parseData(pendingDb) { gson.fromJson(pendingDb.data, T::class.java) }
}
