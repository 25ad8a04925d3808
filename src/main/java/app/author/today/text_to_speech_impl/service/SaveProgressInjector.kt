/*
 * Looks up SaveProgress in the component's Koin container on every invocation, forwarding the
 * stored qualifier and the optional function as the parameters definition.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.reader.domain.usecases.contract.SaveProgress

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class SaveProgressInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<SaveProgress>(SaveProgress::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
