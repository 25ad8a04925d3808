/*
 * Wraps a Koin lookup as a function: each invoke asks the component's container for a
 * GetChapterInfo, so resolution waits until the function is called.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GetChapterInfoInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetChapterInfo> {
    /**
     * The qualifier and parameters may be null; they are passed through unchanged.
     */
    override fun invoke(): GetChapterInfo = component.getKoin().get(
        GetChapterInfo::class,
        qualifier,
        parameters
    )
}
