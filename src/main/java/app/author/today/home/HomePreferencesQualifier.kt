/*
 * Koin qualifier whose value is the bare home package name string.
 */
package app.author.today.home

import org.koin.core.qualifier.Qualifier

object HomePreferencesQualifier : Qualifier {
    override val value: String = "app.author.today.home"
}
