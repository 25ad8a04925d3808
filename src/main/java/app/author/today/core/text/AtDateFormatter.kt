/*
 * Formats an Instant through formatRelativeDate, passing the onlyFull flag along, and optionally
 * lowercases the whole result.
 */
package app.author.today.core.text

import android.content.Context
import app.author.today.core.extensions.formatRelativeDate
import kotlinx.datetime.Instant

class AtDateFormatter(
    private val context: Context
) {

    fun formatDate(date: Instant, onlyFull: Boolean, lowerCase: Boolean): String {
        val result = date.formatRelativeDate(context, onlyFull)
        // String.lowercase() uses the invariant locale, not the device one.
        return if (lowerCase) result.lowercase() else result
    }

}
