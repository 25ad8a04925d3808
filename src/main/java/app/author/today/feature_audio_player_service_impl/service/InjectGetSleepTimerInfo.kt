/*
 * Wraps a Koin lookup of GetSleepTimerInfo in a function object, resolving it from the component's
 * container only when called.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectGetSleepTimerInfo(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> GetSleepTimerInfo {
    /**
     * Repeated calls each query Koin; whether they return one shared instance or new ones depends
     * on the type's definition.
     */
    override fun invoke(): GetSleepTimerInfo = callbacks.getKoin().get(GetSleepTimerInfo::class, qualifier, function)
}
