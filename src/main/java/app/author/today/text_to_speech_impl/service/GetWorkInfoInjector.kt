/*
 * Returns the GetWorkInfo that Koin resolves for the component, looked up anew on every call with
 * the stored qualifier and optional parameters function.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class GetWorkInfoInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<GetWorkInfo>(GetWorkInfo::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
