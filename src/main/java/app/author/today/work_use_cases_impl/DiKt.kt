/*
 * Registers this package's work use cases and repository contracts with Koin, binding each
 * interface to its implementation class. Callers ask Koin for an interface and receive the
 * implementation built by the matching lambda. Each get() inside a lambda is resolved by the
 * constructor parameter's type when that instance is created, not when the module is declared, so
 * the order of the definitions does not matter. A missing binding surfaces only as a resolution
 * error at that moment. The module is declared private and reached only through getModule.
 */
package app.author.today.work_use_cases_impl

import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases.data.WorkStatusRepository
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.work_use_cases.domain.FilterWorksByHiddenGenres
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import app.author.today.work_use_cases.domain.GetHiddenTagsForUser
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.GetWorkLikeInfo
import app.author.today.work_use_cases.domain.ResetDownloadSettingIfNeed
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkInfoFromNet
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable
import app.author.today.work_use_cases_impl.data.DownloadSettingsRepositoryImpl
import app.author.today.work_use_cases_impl.data.MarksRepositoryImpl
import app.author.today.work_use_cases_impl.data.WorkLikeRepositoryImpl
import app.author.today.work_use_cases_impl.data.WorkMetaInfoRepositoryImpl
import app.author.today.work_use_cases_impl.data.WorkStatusRepositoryImpl
import app.author.today.work_use_cases_impl.data.contract.DownloadSettingsRepository
import app.author.today.work_use_cases_impl.data.contract.MarksRepository
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository
import app.author.today.work_use_cases_impl.domain.BlockOpenRestrictedWorksImpl
import app.author.today.work_use_cases_impl.domain.CheckWorkForRestrictionsImpl
import app.author.today.work_use_cases_impl.domain.FilterWorksByHiddenGenresImpl
import app.author.today.work_use_cases_impl.domain.GetHiddenGenresIdsForUserImpl
import app.author.today.work_use_cases_impl.domain.GetHiddenTagsForUserImpl
import app.author.today.work_use_cases_impl.domain.GetWorkInfoImpl
import app.author.today.work_use_cases_impl.domain.GetWorkLikeInfoImpl
import app.author.today.work_use_cases_impl.domain.ResetDownloadSettingsIfNeedImpl
import app.author.today.work_use_cases_impl.domain.SetWorkLikeImpl
import app.author.today.work_use_cases_impl.domain.UpdateStatusImpl
import app.author.today.work_use_cases_impl.domain.UpdateWorkInfoFromNetImpl
import app.author.today.work_use_cases_impl.domain.UpdateWorkMarksImpl
import app.author.today.work_use_cases_impl.domain.WorkMarksAvailableImpl
import org.koin.dsl.module

/**
 * factory definitions build a new instance on every request, while single definitions build one
 * instance on first request and share it for the life of the Koin context.
 */
private val workUseCasesModule = module {
    factory<GetWorkLikeInfo> { GetWorkLikeInfoImpl(get()) }
    factory<SetWorkLike> { SetWorkLikeImpl(get()) }
    factory<GetWorkInfo> { GetWorkInfoImpl(get()) }
    factory<UpdateWorkInfoFromNet> { UpdateWorkInfoFromNetImpl(get()) }
    factory<UpdateStatus> { UpdateStatusImpl(get(), get()) }
    factory<UpdateWorkMarks> { UpdateWorkMarksImpl(get()) }
    // Because this is a factory, every resolution builds a fresh repository with its seven
    // dependencies, and no state is shared between users of it.
    factory<WorkStatusRepository> { WorkStatusRepositoryImpl(get(), get(), get(), get(), get(), get(), get()) }
    // As a single, every consumer that resolves WorkLikeRepository gets the same instance, so any
    // state it keeps is shared across them.
    single<WorkLikeRepository> { WorkLikeRepositoryImpl(get(), get(), get(), get(), get()) }
    single<MarksRepository> { MarksRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    factory<DownloadSettingsRepository> { DownloadSettingsRepositoryImpl(get(), get(), get()) }
    factory<WorkMetaInfoRepository> { WorkMetaInfoRepositoryImpl(get(), get(), get(), get()) }
    factory<ResetDownloadSettingIfNeed> { ResetDownloadSettingsIfNeedImpl(get(), get(), get(), get()) }
    single<FilterWorksByHiddenGenres> { FilterWorksByHiddenGenresImpl(get()) }
    single<GetHiddenGenresIdsForUser> { GetHiddenGenresIdsForUserImpl(get(), get()) }
    // This constructor takes no arguments, so this definition adds no dependencies, and being
    // single it is created once.
    single<GetHiddenTagsForUser> { GetHiddenTagsForUserImpl() }
    single<CheckWorkForRestrictions> { CheckWorkForRestrictionsImpl(get(), get(), get()) }
    // Like the hidden-tags binding, this has no dependencies and is created once.
    single<BlockOpenRestrictedWorks> { BlockOpenRestrictedWorksImpl() }
    single<WorkMarksAvailable> { WorkMarksAvailableImpl(get(), get()) }
}

/**
 * The getter returns the same module object each time it is read.
 */
val getModule get() = workUseCasesModule
