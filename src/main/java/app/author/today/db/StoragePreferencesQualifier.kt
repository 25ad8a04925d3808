/*
 * Koin qualifier whose value is a fixed preferences name, separating same-typed definitions.
 */
package app.author.today.db

import org.koin.core.qualifier.Qualifier

object StoragePreferencesQualifier : Qualifier {

    private const val preferencesName = "app.author.today.storage"

    override val value: String
        get() = preferencesName

}
