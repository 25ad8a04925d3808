/*
 * Provides WorkAudioDirImpl to Koin, built on whichever AudioDir the scope resolves, and ignores
 * the definition parameters.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.use_cases.WorkAudioDirImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkAudioDirDefinition : Function2<Scope, DefinitionParameters, WorkAudioDir> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): WorkAudioDir {
        // AudioDir must be resolvable in the scope when this definition runs.
        return WorkAudioDirImpl(
            audioDir = scope.get<AudioDir>()
        )
    }
}
