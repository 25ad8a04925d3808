/*
 * Supplies SendProgressAndStats through a function object that asks the component's Koin container
 * for it only when invoked.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SendProgressAndStats
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectSendProgressAndStats(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> SendProgressAndStats {
    /**
     * No result is stored between calls; each invocation performs its own Koin resolution with the
     * captured qualifier and parameters.
     */
    override fun invoke(): SendProgressAndStats = callbacks.getKoin().get(SendProgressAndStats::class, qualifier, function)

}
