/*
 * Provides installStrictMode as a no-op that returns Unit without touching the Context.
 */
package app.author.today.authortoday.timber

import android.content.Context

internal fun Context.installStrictMode() = Unit
