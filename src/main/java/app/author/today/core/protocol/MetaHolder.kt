package app.author.today.core.protocol

import android.content.Context

/**
 * Обёртка над JNI-методами нативной библиотеки meta-holder.
 */
object MetaHolder {
    /** False where the native library is not shipped (the JVM host); Keys then derives keys itself. */
    val isAvailable: Boolean = runCatching { System.loadLibrary("meta-holder") }.isSuccess

    /**
     * Call only when isAvailable is true; otherwise the JNI method is unbound and throws
     * UnsatisfiedLinkError.
     */
    external fun getInternalKey(): String

    external fun getUserKey(context: Context, userId: Int, uuid: String): String
}
