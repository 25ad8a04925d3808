/*
 * Koin qualifier whose fixed string value separates the app-wide theme preferences delegate from
 * the reader theme one.
 */
package app.author.today.profile

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

internal object AppThemePreferencesQualifier : Qualifier {

    private const val appThemeKey: String = "app.author.today.app_theme"

    override val value: QualifierValue
        get() = appThemeKey
}
