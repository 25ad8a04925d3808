/*
 * Koin qualifier whose fixed string value separates the per-user reader theme delegate from the
 * app-wide theme one.
 */
package app.author.today.profile

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

internal object ReaderThemePreferencesQualifier : Qualifier {

    private const val readerThemeKey: String = "app.author.today.reader_theme"

    override val value: QualifierValue
        get() = readerThemeKey
}
