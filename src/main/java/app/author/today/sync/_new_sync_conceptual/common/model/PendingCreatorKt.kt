package app.author.today.sync._new_sync_conceptual.common.model

import app.author.today.db.databases.pending.entity.PendingDb
import com.google.gson.Gson

/**
 * The type is the class qualified name, which the creators match; requireNotNull throws for
 * anonymous implementations, which have none.
 */
internal fun Pending<*, *>.toPendingDb(gson: Gson) = PendingDb(
    id = id,
    userId = type,
    time = time,
    type = requireNotNull(this::class.qualifiedName),
    data = gson.toJson(data)
)
