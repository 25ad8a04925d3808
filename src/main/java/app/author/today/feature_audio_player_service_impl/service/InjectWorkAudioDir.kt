/*
 * Wraps the Koin lookup of WorkAudioDir in a parameterless function tied to the given
 * ComponentCallbacks, run only when called.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectWorkAudioDir(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> WorkAudioDir {
    override fun invoke(): WorkAudioDir {
        // Performed on every invocation with the stored qualifier and parameters; nothing is kept
        // between calls.
        return callbacks.getKoin().get(WorkAudioDir::class, qualifier, function)
    }

}
