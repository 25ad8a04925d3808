/*
 * Each invocation looks up GetSleepTimerInfo through the component's Koin instance, using the
 * given qualifier and the function cast to a parameters definition, and returns it typed as Any?.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class GetSleepTimerInfoInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<GetSleepTimerInfo>(GetSleepTimerInfo::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
