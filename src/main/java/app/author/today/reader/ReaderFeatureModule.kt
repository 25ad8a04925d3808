/*
 * Registers the reader feature's Koin bindings (colour and education managers, presenters,
 * repositories and use cases) into a module that the caller supplies. Beans declared with single
 * are created once per Koin container and shared by every consumer, while factory beans produce a
 * new instance on each resolution. Constructor arguments are filled by get(), which resolves each
 * parameter by its declared type. Every such type therefore needs a binding here or in another
 * loaded module, or resolution fails when the bean is first requested. The one string qualifier
 * ties a dedicated preferences delegate to the education manager.
 */
package app.author.today.reader

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepository
import app.author.today.reader.data.repository.OnReaderErrorAvailableChaptersRepositoryImpl
import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.repository.ReaderUserRepository
import app.author.today.reader.domain.repository.reader_menu.CommentsRepository
import app.author.today.reader.domain.repository.reader_menu.RewardRepository
import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import app.author.today.reader.domain.usecases.contract.CheckForNewChapter
import app.author.today.reader.domain.usecases.contract.DeleteExternalFont
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.domain.usecases.contract.GetLastAvailableChapterId
import app.author.today.reader.domain.usecases.contract.GetLastSuccessOpenedChapterId
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo
import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.reader.domain.usecases.contract.GetNeedShowBrightnessGestureOnBoarding
import app.author.today.reader.domain.usecases.contract.GetNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetNeedShowSimpleSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetNeedToRefreshFlow
import app.author.today.reader.domain.usecases.contract.GetPrevChapterId
import app.author.today.reader.domain.usecases.contract.GetProgress
import app.author.today.reader.domain.usecases.contract.GetReaderMode
import app.author.today.reader.domain.usecases.contract.GetSettings
import app.author.today.reader.domain.usecases.contract.GetTTSInfo
import app.author.today.reader.domain.usecases.contract.ResetSettings
import app.author.today.reader.domain.usecases.contract.SaveLastSuccessOpenedChapterId
import app.author.today.reader.domain.usecases.contract.SaveNewFont
import app.author.today.reader.domain.usecases.contract.SaveReaderMode
import app.author.today.reader.domain.usecases.contract.SaveSettings
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowBrightnessGestureOnBoarding
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowSimpleSettingsEducation
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowTtsDescription
import app.author.today.reader.domain.usecases.contract.UpdateWorkTextLastReadLength
import app.author.today.reader.presentation.contract.Reader
import app.author.today.reader.presentation.contract.ReaderMenu
import app.author.today.reader.presentation.contract.ReaderNextBook
import app.author.today.reader.presentation.contract.ReaderSettings
import app.author.today.reader.presentation.contract.ReaderTTSSettings
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Because the object implements (Module) -> Unit, it can be called like a function on a module, as
 * in ReaderFeatureModule(module), or passed wherever a module-configuring lambda is expected.
 */
internal object ReaderFeatureModule : (Module) -> Unit {
    /**
     * Adds every reader binding to the given module; calling it twice on the same module would
     * declare the same definitions again.
     */
    override fun invoke(module: Module) {
        registerReaderBeans(module)
    }

    /**
     * with(module) makes single and factory calls act on the passed module, so the bindings are
     * declared on it rather than on a newly built one.
     */
    private fun registerReaderBeans(module: Module) {
        with(module) {
            // Shared colour manager; its single dependency is resolved by type from the container.
            single { ReaderColorsManager(get()) }

            // A new delegate is built on every resolution under this qualifier, and
            // androidContext() only works if the Koin application was started with an Android
            // context.
            factory(named("app.author.today.reader.education_manager")) {
                UserSharedPreferencesDelegate(androidContext())
            }

            // The qualifier string must match the one on the delegate factory exactly; an
            // unqualified get() would look for a different, unnamed binding. Since the manager is
            // a single, the delegate factory runs only when this manager is first created.
            single { ReaderEducationManager(get(named("app.author.today.reader.education_manager"))) }

            // Presenters are factories, so each screen that injects one gets a fresh presenter
            // with no state left over from a previous screen. The nine get() calls fill the
            // constructor positionally, each by its parameter type.
            factory<Reader.Presenter> { ReaderPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
            factory<ReaderTTSSettings.Presenter> { ReaderTTSSettingsPresenter(get(), get(), get(), get(), get()) }
            factory<ReaderSettings.Presenter> { ReaderSettingsPresenter(get(), get(), get(), get()) }
            // Six dependencies are resolved by type in constructor order; the trailing comma only
            // keeps the argument list easy to extend.
            factory<ReaderMenu.Presenter> {
                ReaderMenuPresenter(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }
            factory<ReaderNextBook.Presenter> { ReaderNextBookPresenter(get(), get()) }

            //Repositories
            single { SaveHistoryRepository(get()) }
            // As a factory, each consumer gets its own content repository, so nothing held in one
            // instance's memory is seen by another.
            factory<ContentRepository> { ContentRepositoryImpl(get(), get(), get(), get(), get(), get()) }
            // A single, so every consumer shares one instance and any state it keeps persists for
            // the container's lifetime.
            single<OnReaderErrorAvailableChaptersRepository> {
                OnReaderErrorAvailableChaptersRepositoryImpl(get(), get(), get())
            }
            factory<CommentsRepository> { CommentsRepositoryImpl(get(), get()) }
            factory<RewardRepository> { RewardRepositoryImpl(get(), get()) }
            factory<TtsInfoRepository> { TTSRepositoryImpl(get(), get()) }
            // Named arguments map each DAO to its parameter explicitly, so reordering the
            // constructor parameters does not silently swap same-typed arguments.
            single<ReaderUserRepository> {
                ReaderUserRepositoryImpl(
                    reportTypesDAO = get(),
                    userDAO = get(),
                    genreDAO = get(),
                    reportThemesDAO = get(),
                    reportStandardsDAO = get(),
                )
            }

            //Use Cases
            factory<GetProgress> { GetProgressUseCase(get()) }
            factory<GetContent> { GetContentUseCase(get()) }
            // Use cases are factories; each wraps the repositories or managers it gets by type and
            // is recreated on every injection.
            factory<GetSettings> { GetSettingsUseCase(get(), get()) }
            factory<SaveSettings> { SaveSettingsUseCase(get()) }
            factory<SaveNewFont> { SaveNewFontUseCase(get(), get(), get()) }
            factory<DeleteExternalFont> { DeleteExternalFontUseCase(get()) }
            factory<ResetSettings> { ResetSettingsUseCase(get()) }
            factory<SaveReaderMode> { SaveReaderModeUseCase(get()) }
            factory<GetReaderMode> { GetReaderModeUseCase(get()) }
            factory<GetLastSuccessOpenedChapterId> { GetLastSuccessOpenedChapterIdUseCase(get()) }
            factory<GetLastAvailableChapterId> { GetLastAvailableChapterIdUseCase(get()) }
            factory<GetPrevChapterId> { GetPrevChapterIdUseCase(get()) }
            factory<SaveLastSuccessOpenedChapterId> { SaveLastSuccessOpenedChapterIdUseCase(get()) }
            factory<GetNeedToRefreshFlow> { GetNeedToRefreshFlowImpl(get()) }
            factory<UpdateNeedShowTtsDescription> { UpdateNeedShowTtsDescriptionUseCase(get()) }

            //Education Use Cases
            factory<GetNeedShowBrightnessGestureOnBoarding> { GetNeedShowBrightnessGestureOnBoardingUseCase(get()) }
            // The getters and updaters below are separate instances, so any flag they share has to
            // live in the dependency they receive, not in the use cases themselves.
            factory<GetNeedShowSimpleSettingsEducation> { GetNeedShowSimpleSettingsEducationUseCase(get()) }
            factory<GetNeedShowExtendedSettingsEducation> { GetNeedShowExtendedSettingsEducationUseCase(get()) }
            factory<UpdateNeedShowBrightnessGestureOnBoarding> { UpdateNeedShowBrightnessGestureOnBoardingUseCase(get()) }
            factory<UpdateNeedShowSimpleSettingsEducation> { UpdateNeedShowSimpleSettingsEducationUseCase(get()) }
            factory<UpdateNeedShowExtendedSettingsEducation> { UpdateNeedShowExtendedSettingsEducationUseCase(get()) }

            //Menu
            factory<GetMenuCommentsInfo> { GetMenuCommentsInfoUseCase(get()) }
            // Menu use cases each take one dependency resolved by type, matching the menu
            // repositories bound above.
            factory<GetMenuStatusInfo> { GetMenuStatusInfoUseCase(get()) }
            factory<GetMenuRewardInfo> { GetMenuRewardInfoUseCase(get()) }
            factory<GetTTSInfo> { GetTTSInfoUseCase(get()) }

            // Also factories; their single argument is resolved by type like the rest.
            factory<CheckForNewChapter> { CheckForNewChapterUseCase(get()) }
            factory<UpdateWorkTextLastReadLength> { UpdateWorkTextLastReadLengthUseCase(get()) }
        }
    }
}
