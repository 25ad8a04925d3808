/*
 * Registers the reader feature's shared repositories, statistics helpers and use cases into a Koin
 * module that the caller supplies, together with whatever install adds. Each single or factory
 * below hands construction to a get function, so this file only decides instance lifetimes.
 */
package app.author.today.reader

import app.author.today.reader.data.old_reader_data_source.WorkDataRepository
import app.author.today.reader.data.repository.reader_stats.ReaderStatsHelper
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics

import org.koin.core.module.Module

internal object CommonReaderFeatureModule {
    fun registerBeans(module: Module) {
        module.apply {
            // single keeps one instance per Koin container, created on first request, so every
            // consumer of these types shares it.
            single<ProgressRepository> { getProgressRepository() }
            single<WorkDataRepository> { getWorkDataRepository() }
            single<ReaderStatsHelper> { getReaderStatsHelper() }
            single<ReaderStatsRepository> { getReaderStatsRepository() }
            single<SaveReadingStatistics> { getSaveReadingStatistics() }
            single<SendReadingStatistics> { getSendReadingStatistics() }
            // Reader databases and their DAOs
            install(this)
            single<ReaderSettingsRepository> { getReaderSettingsRepository() }
            // factory builds a new instance on each resolution, so no two injections share an
            // instance.
            factory<SaveProgress> { getSaveProgress() }
            factory<SendProgress> { getSendProgress() }
        }
    }
}
