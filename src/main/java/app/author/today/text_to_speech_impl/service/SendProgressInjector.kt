/*
 * Fetches SendProgress from the component's Koin container on each call, with the stored qualifier
 * and the optional function forwarded as its parameters definition.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.reader.domain.usecases.contract.SendProgress

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class SendProgressInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<SendProgress>(SendProgress::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
