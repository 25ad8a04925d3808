/*
 * Defers resolving GetChapterFileNetUrl until this function object is invoked, using the Koin
 * container reachable from the given ComponentCallbacks.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterFileNetUrl
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectGetChapterFileNetUrl(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> GetChapterFileNetUrl {
    /**
     * The optional qualifier and parameter definition are passed to Koin unchanged, so a null
     * qualifier selects the unqualified definition of the type.
     */
    override fun invoke(): GetChapterFileNetUrl = callbacks.getKoin().get(GetChapterFileNetUrl::class, qualifier, function)
}
