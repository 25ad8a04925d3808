/*
 * Supplies the reader settings DAO from the ReaderSettingsDatabase in the scope; if that database
 * fell back to memory, settings saved through this DAO last only for the process.
 */
package app.author.today.reader

import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao
import app.author.today.reader.data.model.databases.reader_settings.database.ReaderSettingsDatabase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReaderSettingsDaoDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ReaderSettingsDao {
        return scope.get<ReaderSettingsDatabase>().readerSettingsDao()
    }
}
