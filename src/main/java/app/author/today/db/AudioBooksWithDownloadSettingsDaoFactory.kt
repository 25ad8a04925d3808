/*
 * Builds the AudioBooksWithDownloadSettingsDao for injection: invoke resolves UserLibraryDatabase
 * from the Koin scope it receives and returns the DAO that database creates. The definition
 * parameters are ignored.
 */
package app.author.today.db

import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AudioBooksWithDownloadSettingsDaoFactory :
    (Scope, DefinitionParameters) -> AudioBooksWithDownloadSettingsDao {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AudioBooksWithDownloadSettingsDao {
        return scope.get<UserLibraryDatabase>().getAudioBooksWithDownloadSettingsDao()
    }
}
