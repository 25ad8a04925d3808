/*
 * Resolves TtsReaderController from the component's Koin container whenever invoked, passing the
 * stored qualifier and the optional function cast to a parameters definition.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.text_to_speech_api.controllers.TtsReaderController

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class TtsReaderControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override fun invoke() = component.getKoin().get<TtsReaderController>(TtsReaderController::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
