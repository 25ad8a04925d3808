/*
 * Creates WorkAudioDownloadedChaptersImpl for Koin from the AudioDir and WorkAudioFile bindings in
 * the scope. Both bindings are resolved each time this definition runs.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.db.storage_settings.use_cases.WorkAudioDownloadedChaptersImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkAudioDownloadedChaptersDefinition : Function2<Scope, DefinitionParameters, WorkAudioDownloadedChapters> {
    override fun invoke(
        scope: Scope,
        parameter: DefinitionParameters
    ): WorkAudioDownloadedChapters {
        // Both dependencies come from the same scope. If either is not registered, the lookup
        // throws and no instance is created.
        return WorkAudioDownloadedChaptersImpl(
            audioDir = scope.get<AudioDir>(),
            workAudioFile = scope.get<WorkAudioFile>()
        )
    }
}
