/*
 * Maps a throwable to a user-facing string. SQLite errors get a fixed string resource; anything
 * else yields null, which subclasses can extend by overriding.
 */
package app.author.today.core.messages

import android.database.sqlite.SQLiteException
import app.author.today.core.R
import app.author.today.core.resources_provider.ResourceProvider

open class ExceptionMessageHandler(
    protected val resourceProvider: ResourceProvider
) {
    open fun tryHandleException(throwable: Throwable): String? = when (throwable) {
        is SQLiteException -> resourceProvider.getString(R.string.h)
        else -> null
    }
}
