/*
 * Registers a Koin module that builds the series repository from network, database, account and
 * rate-limit dependencies, and supplies the use case that updates series items through it.
 */
package app.author.today.feature_view_series

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.feature_view_series.data.repository.SeriesRepositoryImpl
import app.author.today.feature_view_series.domain.repository.SeriesRepository
import app.author.today.feature_view_series.domain.use_cases.UpdateSeriesItemsInfo
import app.author.today.feature_view_series.domain.use_cases.UpdateSeriesItemsInfoImpl
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import org.koin.dsl.module

val seriesModule = module {
    // Single keeps one repository instance per Koin container, shared by every injection.
    single<SeriesRepository> {
        SeriesRepositoryImpl(
            get<WorkDetailsApi>(),
            get<SeriesDao>(),
            get<UserLibraryDao>(),
            get<AtAccountManager>(),
            get<TooManyRequestsExecutor>(),
        )
    }
    // Factory builds a new use case on each request, each wrapping the shared repository.
    factory<UpdateSeriesItemsInfo> {
        UpdateSeriesItemsInfoImpl(get<SeriesRepository>())
    }
}
