/*
 * Provides GetProgressSecond lazily as a plain function type, looking it up in the Koin container
 * of the supplied component when invoked.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetProgressSecond
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectGetProgressSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> GetProgressSecond {
    /**
     * Qualifier and parameters captured in the constructor are reused unchanged on every lookup
     * this function performs.
     */
    override fun invoke(): GetProgressSecond = callbacks.getKoin().get(GetProgressSecond::class, qualifier, function)
}
