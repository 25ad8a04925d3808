/*
 * Function object that, on each call, looks up a GetPrevChapterInfo in the Koin container reached
 * through the given component, passing the stored qualifier and parameter definition, so whether
 * the same instance comes back depends on how Koin registers it.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterInfo
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PrevChapterInfoProvider<T : ComponentCallbacks>(
    private val callbacks: T,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> GetPrevChapterInfo {
    override operator fun invoke(): GetPrevChapterInfo =
        callbacks.getKoin().get(
            GetPrevChapterInfo::class, qualifier, function
        )
}
