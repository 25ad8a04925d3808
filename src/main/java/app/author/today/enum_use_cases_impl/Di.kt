/*
 * Registers the enum data layer and its use cases in a Koin module that the application loads at
 * startup. Two singletons, an update repository and a read repository backed by per-enum DAOs, sit
 * under lightweight use-case objects that each delegate to one of them. The update path shares a
 * remote-config reader and a preferences delegate, both registered under the "enums_update"
 * qualifier so they don't clash with unqualified definitions of the same types. Koin builds
 * definitions lazily when they are first requested, so their order inside the module does not
 * matter.
 */
package app.author.today.enum_use_cases_impl

import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enum_use_cases_impl.data.EnumsRepositoryImpl
import app.author.today.enum_use_cases_impl.data.UpdateEnumsRepository
import app.author.today.enum_use_cases_impl.data.UpdateEnumsRepositoryImpl
import app.author.today.enum_use_cases_impl.use_cases.GetAccessesImpl
import app.author.today.enum_use_cases_impl.use_cases.GetDownloadsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetGenresImpl
import app.author.today.enum_use_cases_impl.use_cases.GetLengthsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetMarksImpl
import app.author.today.enum_use_cases_impl.use_cases.GetPeriodsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetPromoFragmentsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetRatingPeriodsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetSearchEnumsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetSeriesStatesImpl
import app.author.today.enum_use_cases_impl.use_cases.GetSortOrdersImpl
import app.author.today.enum_use_cases_impl.use_cases.GetWorkFormsImpl
import app.author.today.enum_use_cases_impl.use_cases.GetWorkStatesImpl
import app.author.today.enum_use_cases_impl.use_cases.NeedEnumsUpdateImpl
import app.author.today.enum_use_cases_impl.use_cases.ScheduleUpdateEnumsIfNeedImpl
import app.author.today.enums_use_cases_api.GetAccesses
import app.author.today.enums_use_cases_api.GetDownloads
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetLengths
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetPeriods
import app.author.today.enums_use_cases_api.GetPromoFragments
import app.author.today.enums_use_cases_api.GetRatingPeriods
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.enums_use_cases_api.GetSeriesStates
import app.author.today.enums_use_cases_api.GetSortOrders
import app.author.today.enums_use_cases_api.GetWorkForms
import app.author.today.enums_use_cases_api.GetWorkStates
import app.author.today.enums_use_cases_api.NeedEnumsUpdate
import app.author.today.enums_use_cases_api.ScheduleUpdateEnumsIfNeed
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every dependency that is not declared here must exist elsewhere in the Koin graph. Otherwise
 * resolution fails when the definition is first requested, not when the module loads.
 */
val enumsAppModule = module {

    // This is a single, so one instance is kept for the life of the container and shared by every
    // consumer.
    single<UpdateEnumsRepository> {
        // Koin resolves each qualified lookup from the constructor parameter's type together with
        // the "enums_update" name. The only qualified definitions in this module are the
        // remote-config string and the preferences delegate below.
        UpdateEnumsRepositoryImpl(
            get(named("enums_update")),
            get(named("enums_update")),
            get(),
            get(),
        )
    }

    // Each DAO is requested by an explicit type, so the arguments must follow the constructor's
    // parameter order. Adding an enum table means adding both a parameter and a matching lookup
    // here.
    single<EnumsRepository> {
        EnumsRepositoryImpl(
            get<AccessDao>(),
            get<DownloadDao>(),
            get<LengthDao>(),
            get<DurationDao>(),
            get<PeriodDao>(),
            get<PromoFragmentDao>(),
            get<RatingPeriodDao>(),
            get<SeriesStateDao>(),
            get<SeriesOrderDao>(),
            get<SortOrderDao>(),
            get<WorkFormDao>(),
            get<WorkStateDao>(),
            get<WorkFormatDao>(),
            get<MarksDao>(),
        )
    }

    // Factory definitions create a new use-case object on every injection. This one takes a second
    // dependency whose type Koin infers from the constructor.
    factory<GetMarks> {
        GetMarksImpl(
            get<EnumsRepository>(),
            get(),
        )
    }

    factory<GetAccesses> {
        GetAccessesImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetDownloads> {
        GetDownloadsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetLengths> {
        GetLengthsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetPeriods> {
        GetPeriodsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetPromoFragments> {
        GetPromoFragmentsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetRatingPeriods> {
        GetRatingPeriodsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetSeriesStates> {
        GetSeriesStatesImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetSortOrders> {
        GetSortOrdersImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetWorkForms> {
        GetWorkFormsImpl(
            get<EnumsRepository>(),
        )
    }

    factory<GetWorkStates> {
        GetWorkStatesImpl(
            get<EnumsRepository>(),
        )
    }

    // Unlike the other enum getters, this is a single, so any state it holds lives for the whole
    // container and is shared by all its callers.
    single<GetSearchEnums> {
        GetSearchEnumsImpl(
            get<EnumsRepository>(),
        )
    }

    // This reads genres from the shared genre repository rather than EnumsRepository, combined
    // with the hidden-genre lookup from the work use cases.
    factory<GetGenres> {
        GetGenresImpl(
            get<GenreRepository>(),
            get<GetHiddenGenresIdsForUser>(),
        )
    }

    // The same "enums_update" string serves both as the Koin qualifier and as the argument handed
    // to the remote-config reader.
    single<GetRemoteConfigString>(named("enums_update")) {
        GetRemoteConfigString("enums_update")
    }

    // The preferences delegate gets two unqualified dependencies from the graph plus the fixed
    // string "Enums". Being a single, every consumer of this qualifier works against the same
    // delegate.
    single<SharedPreferencesDelegate>(named("enums_update")) {
        SharedPreferencesDelegate(get(), get(), "Enums")
    }

    // The single constructor dependency is inferred from the parameter type, so changing that type
    // changes which definition is injected.
    factory<NeedEnumsUpdate> {
        NeedEnumsUpdateImpl(
            get(),
        )
    }

    // A new scheduler is created on each request, while its two inferred dependencies are resolved
    // through the same graph as the definitions above.
    factory<ScheduleUpdateEnumsIfNeed> {
        ScheduleUpdateEnumsIfNeedImpl(
            get(),
            get(),
        )
    }
}
