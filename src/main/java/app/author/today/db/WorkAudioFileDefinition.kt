/*
 * Supplies Koin with WorkAudioFileImpl, which is built on the WorkAudioDir resolved from the
 * scope.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.db.storage_settings.use_cases.WorkAudioFileImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkAudioFileDefinition : Function2<Scope, DefinitionParameters, WorkAudioFile> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): WorkAudioFile {
        // A WorkAudioDir binding must exist in the scope, otherwise this lookup fails.
        return WorkAudioFileImpl(
            workAudioDir = scope.get<WorkAudioDir>()
        )
    }
}
