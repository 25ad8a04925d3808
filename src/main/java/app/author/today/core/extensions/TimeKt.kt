package app.author.today.core.extensions

import android.content.Context
import app.author.today.core.R
import java.util.UUID
import kotlinx.datetime.Instant

fun currentInstant(): Instant = now()

val currentInstant: Instant get() = now()

/** The smallest and largest dates the API sends in place of a missing date. */
fun minDate(): Instant = Instant.parse("0001-01-01T00:00:00Z")

/**
 * Paired with minDate as the two sentinel bounds; compare against these rather than null.
 */
fun maxDate(): Instant = Instant.parse("9999-12-31T23:59:59Z")

fun createUuid(): UUID = UUID.randomUUID()

fun generateUuid(): UUID = UUID.randomUUID()

/** [seconds] as milliseconds. */
fun durationOf(seconds: Int): Long = seconds * 1000L

/**
 * Multiplies as Long, so large counts do not overflow Int, e.g. 3_000_000 s -> 3_000_000_000 ms.
 */
fun Int.toMilliseconds(): Long = this * 1000L

fun Int.toMillis(): Long = this * 1000L

fun Int.secondsToMillis(): Long = this * 1000L

fun Int.toDelayMillis(): Long = this * 1000L

/**
 * The value stays in seconds and is only widened to Long.
 */
fun Int.toDurationSeconds(): Long = toLong()

/** Milliseconds as whole seconds. */
fun Long.toSeconds(): Int = (this / 1000).toInt()

fun Long.secondsOf(): Long = this / 1000

/**
 * Truncates, e.g. 1999 ms -> 1 s.
 */
fun millisToSeconds(millis: Long): Int = (millis / 1000).toInt()

/** Seconds as "m:ss", or "h:mm:ss" from one hour on; e.g. 75 -> "1:15", 3725 -> "1:02:05". */
fun Int.formatSeconds(): String {
    // Negative input shows as "0:00".
    val total = coerceAtLeast(0)
    val hours = total / 3600
    val minutes = total % 3600 / 60
    val seconds = total % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}

fun Long.formatSeconds(): String = toInt().formatSeconds()

/** Seconds as whole minutes, e.g. 5400 -> "90 мин". */
fun formatMinutes(seconds: Int): String = "${seconds / 60} мин"

/**
 * An audiobook length in seconds: "1 ч 5 мин" ([short] gives "1:05"); under an hour only minutes.
 */
fun Int.formatDuration(context: Context, short: Boolean): String {
    // Remaining seconds are dropped, e.g. 3959 with short -> "1:05". With short, hours are shown
    // even when zero: 300 -> "0:05".
    val hours = this / 3600
    val minutes = this % 3600 / 60
    return when {
        short -> "%d:%02d".format(hours, minutes)
        hours > 0 -> context.getString(R.string.duration_hours_minutes, hours, minutes)
        else -> context.getString(R.string.duration_minutes, minutes)
    }
}

/** A text length in characters as pages of 2000 characters (at least one). */
fun Int.formatPages(context: Context): String = context.getString(R.string.pages_count, (this / 2000).coerceAtLeast(1))

/**
 * length is in seconds, as formatDuration expects.
 */
fun formatLength(length: Int, context: Context, short: Boolean): String = length.formatDuration(context, short)

fun Instant.formatDate(pattern: String): String = formatWithPattern(pattern)

fun Instant.formatDate(context: Context, onlyFull: Boolean): String = formatRelativeDate(context, onlyFull)
