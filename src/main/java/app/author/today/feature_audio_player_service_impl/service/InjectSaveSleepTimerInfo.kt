/*
 * Resolves SaveSleepTimerInfo from Koin on demand, packaged as a zero-argument function bound to
 * the supplied ComponentCallbacks.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectSaveSleepTimerInfo(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> SaveSleepTimerInfo {
    /**
     * The lookup is repeated per call; a null qualifier and null parameters request the default
     * definition of the type.
     */
    override fun invoke(): SaveSleepTimerInfo = callbacks.getKoin().get(SaveSleepTimerInfo::class, qualifier, function)
}
