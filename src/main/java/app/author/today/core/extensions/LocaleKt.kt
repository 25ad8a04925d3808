/*
 * Holds the shared Russian locale used when formatting dates.
 */
package app.author.today.core.extensions

import java.util.Locale

val RUSSIAN_LOCALE = Locale("ru")
