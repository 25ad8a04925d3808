/*
 * Registers the library feature's Koin bindings: the use cases are created fresh on each request
 * and all delegate to one shared LibraryRepository, which reads a library-specific preferences
 * delegate chosen by qualifier. The presenter is also built per request and pulls those use cases,
 * plus other dependencies, from the same container. Each get() is resolved by type, and by
 * qualifier where one is given, when the instance is created, so the order of definitions here
 * does not matter, but every requested type must be bound in the started Koin context.
 */
package app.author.today

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.library.data.repository.LibraryRepositoryImpl
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.GetLibrarySettingsImpl
import app.author.today.library.domain.use_cases.GetWorkLibraryInfoCardImpl
import app.author.today.library.domain.use_cases.SaveLibrarySettingsImpl
import app.author.today.library.domain.use_cases.ShowEducationImpl
import app.author.today.library.domain.use_cases.UpdateStatusesImpl
import app.author.today.library.domain.use_cases.contract.GetSettings
import app.author.today.library.domain.use_cases.contract.GetWorkLibraryInfoCard
import app.author.today.library.domain.use_cases.contract.SaveLibrarySettings
import app.author.today.library.domain.use_cases.contract.ShowEducation
import app.author.today.library.domain.use_cases.contract.UpdateStatuses
import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.presenter.LibraryPresenter
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.net.marksErrorHandlerQualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Keeps this preferences delegate apart from any other UserSharedPreferencesDelegate binding; the
 * repository definition must look it up with this same qualifier.
 */
val libraryQualifier = StringQualifier("app.author.today.library")

val libraryModule = module {
    // A factory builds a new use case object each time one is injected, but every instance gets
    // the singleton repository, so separate instances still share its state.
    factory<GetWorkLibraryInfoCard> {
        GetWorkLibraryInfoCardImpl(libraryRepository = get())
    }
    factory<GetSettings> {
        GetLibrarySettingsImpl(libraryRepository = get())
    }
    factory<SaveLibrarySettings> {
        SaveLibrarySettingsImpl(libraryRepository = get())
    }
    factory<UpdateStatuses> {
        UpdateStatusesImpl(libraryRepository = get())
    }
    factory<ShowEducation> {
        ShowEducationImpl(repository = get())
    }
    // One delegate per Koin context, reachable only by asking for libraryQualifier; an unqualified
    // get() of this type does not match this definition.
    single<UserSharedPreferencesDelegate>(qualifier = libraryQualifier) {
        UserSharedPreferencesDelegate(
            accountManager = get(),
            context = get(),
            buildConfigData = get(),
            feature = "Library"
        )
    }
    // Declared as single, so every use case and any other consumer share one repository instance;
    // prefs is resolved with libraryQualifier to get the delegate defined above.
    single<LibraryRepository> {
        LibraryRepositoryImpl(
            prefs = get(libraryQualifier),
            userLibraryDao = get(),
            readerStatsDao = get(),
            chapterDao = get(),
            downloadSettingsDao = get(),
            audioChaptersFilesCheckHelper = get(),
            resetDownloadSettingIfNeed = get(),
            formsDao = get(),
            accountManager = get(),
            syncController = get(),
            networkChecker = get(),
            workWithOfflineStatusDao = get(),
            libraryApi = get(),
            tooManyRequestsExecutor = get(),
            workManager = get(),
            workCoverFile = get(),
            getMarks = get()
        )
    }
    // A new presenter is built on each injection; its two error handlers are fetched by different
    // qualifiers, so two bindings of the handler type can coexist and each parameter gets the
    // intended one.
    factory<Library.Presenter> {
        LibraryPresenter(
            marksErrorHandler = get(marksErrorHandlerQualifier),
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier),
            getLibrarySettings = get(),
            saveLibrarySettings = get(),
            getWorkLibraryInfoCard = get(),
            getWorkForms = get(),
            getGenres = get(),
            updateStatuses = get(),
            syncController = get(),
            accountManager = get(),
            resourceProvider = get(),
            networkChecker = get(),
            router = get(),
            eventManager = get(),
            showEducation = get(),
            getWorkInfo = get(),
            getMarks = get(),
            updateWorkMarks = get(),
            workMarksAvailable = get()
        )
    }
}
