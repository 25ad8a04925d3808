/*
 * Supplies Koin with the AudioDir implementation: the definition ignores its parameters and builds
 * AudioDirImpl around whichever GetActualStoragePath the scope resolves.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import app.author.today.db.storage_settings.use_cases.AudioDirImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AudioDirDefinition : Function2<Scope, DefinitionParameters, AudioDir> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): AudioDir {
        // GetActualStoragePath must be resolvable in the calling scope, or this lookup throws and
        // no AudioDir is produced.
        return AudioDirImpl(
            getActualStoragePath = scope.get<GetActualStoragePath>()
        )
    }
}
