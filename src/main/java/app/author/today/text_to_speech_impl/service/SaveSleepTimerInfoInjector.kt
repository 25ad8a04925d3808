/*
 * Resolves SaveSleepTimerInfo from Koin through the given component whenever invoked, passing the
 * qualifier and the optional function cast to a parameters definition; a null function is passed
 * on as null.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class SaveSleepTimerInfoInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<SaveSleepTimerInfo>(SaveSleepTimerInfo::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
