/*
 * Each call asks the component's Koin instance for SaveReadingStatistics with the stored qualifier
 * and parameters function; what comes back depends on how that type is registered in Koin.
 */
package app.author.today.text_to_speech_impl.service

import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics

import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier

class SaveReadingStatisticsInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> Any)?
) : () -> Any? {
    override operator fun invoke() = component.getKoin().get<SaveReadingStatistics>(SaveReadingStatistics::class, qualifier, function as org.koin.core.parameter.ParametersDefinition?)
}
