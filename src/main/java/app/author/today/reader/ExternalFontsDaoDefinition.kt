/*
 * Supplies the external fonts DAO by taking it from the reader settings database in the scope,
 * whether that database is the file one or the in-memory one.
 */
package app.author.today.reader

import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao
import app.author.today.reader.data.model.databases.reader_settings.database.ReaderSettingsDatabase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExternalFontsDaoDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ExternalFontsDao {
        return scope.get<ReaderSettingsDatabase>().externalFontsDao()
    }
}
