package app.author.today.core.protocol

import android.content.Context

class Keys(private val context: Context) {
    fun getInternalKey(): String = MetaHolder.getInternalKey()

    fun getHashedUserKey(userId: Int, uuid: String): String {
        val rawKey = MetaHolder.getUserKey(context, userId, uuid)
        return rawKey.md5Hex()
    }
}
