/*
 * Function object that, on each call, looks up a WorkAudioFile in the Koin container reached
 * through the given component, using the stored qualifier and parameter definition, so Koin's
 * registration decides whether instances are shared.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WorkAudioFileProvider<T : ComponentCallbacks>(
    private val callbacks: T,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> WorkAudioFile {
    override operator fun invoke(): WorkAudioFile =
        callbacks.getKoin().get(
            WorkAudioFile::class, qualifier, function
        )
}
