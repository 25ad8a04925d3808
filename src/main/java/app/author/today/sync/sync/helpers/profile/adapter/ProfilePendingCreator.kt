/*
 * Turns stored PendingDb records back into UpdateProfilePending objects. A record qualifies only
 * when its type string equals the fully qualified class name of UpdateProfilePending.
 */
package app.author.today.sync.sync.helpers.profile.adapter

import app.author.today.db.databases.pending.entity.PendingDb
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import app.author.today.sync.sync.helpers.profile.pending.UpdateProfilePending

import com.google.gson.Gson

class ProfilePendingCreator(private val gson: Gson) : PendingCreator() {
    private val modelTypeName = UpdateProfilePending::class.qualifiedName!!

    override val tag: String
        get() = modelTypeName

    override fun toPending(pendingDb: PendingDb): Pending<*, *>? {
        // Returning null tells the caller that this record belongs to a different pending type.
        return if (pendingDb.type == tag) {
            // The stored payload is decoded with Gson into a ProfileDb, and that becomes the
            // pending's data.
            val db = parseData<ProfileDb>(gson, pendingDb)

            UpdateProfilePending(pendingDb.id, pendingDb.userId, pendingDb.time, db)
        } else {
            null
        }
    }
}
