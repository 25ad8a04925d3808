/*
 * Module-internal provider that resolves SleepTimer from Koin when invoked, keeping the lookup out
 * of construction time.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectSleepTimer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> SleepTimer {
    /**
     * Every call asks Koin again, so sharing of the returned SleepTimer follows its Koin
     * definition.
     */
    override fun invoke(): SleepTimer
     = callbacks.getKoin().get(SleepTimer::class, qualifier, function)
}
