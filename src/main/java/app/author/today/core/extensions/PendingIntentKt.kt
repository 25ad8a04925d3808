package app.author.today.core.extensions

import android.app.PendingIntent
import android.os.Build

/**
 * Adds FLAG_IMMUTABLE, which API 31+ requires on every PendingIntent, to [flags].
 */
fun pendingIntentFlags(flags: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags

/**
 * Below API 23 the flags pass through unchanged, because FLAG_IMMUTABLE only exists from there.
 */
fun Int.toPendingIntentFlags(): Int = pendingIntentFlags(this)

val Int.pendingIntentFlags: Int get() = pendingIntentFlags(this)
