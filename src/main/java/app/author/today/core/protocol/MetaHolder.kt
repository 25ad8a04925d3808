package app.author.today.core.protocol

import android.content.Context

/**
 * Обёртка над JNI-методами нативной библиотеки meta-holder.
 */
object MetaHolder {
    init {
        System.loadLibrary("meta-holder")
    }

    external fun getInternalKey(): String

    external fun getUserKey(context: Context, userId: Int, uuid: String): String
}
