/*
 * Looks up SleepTimer in the component's Koin container each time it is called, forwarding the
 * stored qualifier and the optional parameters function.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.feature_sleep_timer_impl.domain.SleepTimer

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

internal class SleepTimerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<SleepTimer>(SleepTimer::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
