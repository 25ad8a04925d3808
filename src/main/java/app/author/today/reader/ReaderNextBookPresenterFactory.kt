/*
 * Builds the next-book presenter for Koin, reading the work id from the definition parameters and
 * resolving the remaining collaborators from the scope. Every dependency is passed by parameter
 * name, so the local variable names, several of which differ from the constructor's, do not have
 * to line up with it. A new presenter is built on each invoke; only the factory itself is shared
 * through INSTANCE.
 */
package app.author.today.reader

import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.net.marksErrorHandlerQualifier
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.presentation.contract.ReaderNextBook
import app.author.today.reader.presentation.presenter.ReaderNextBookPresenter
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkInfoFromNet
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin factory definition of the reader module; the first parameter is the work id
//ReaderNextBook
internal class ReaderNextBookPresenterFactory : Function2<Scope, DefinitionParameters, ReaderNextBook.Presenter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReaderNextBook.Presenter {
        // The caller has to supply the work id as the first definition parameter, typed as Int; if
        // it is absent or of another type, the lookup fails and no presenter is built.
        val workId = parameters.component1<Int>()
        // The two ExceptionMessageHandler lookups differ only by qualifier; the default network
        // handler becomes errorMessageHandler and the marks handler becomes marksErrorHandler.
        val just4xxExceptionMessageHandler = scope.get<ExceptionMessageHandler>(qualifier = defaultNetErrorHandlerQualifier)
        val marksErrorHandler = scope.get<ExceptionMessageHandler>(qualifier = marksErrorHandlerQualifier)
        val getWorkInfo = scope.get<GetWorkInfo>()
        val atAccountManager = scope.get<AtAccountManager>()
        val resourceProvider = scope.get<ResourceProvider>()
        val getRecommendations = scope.get<GetRecommendations>()
        // UpdateWorkInfoFromNet refreshes from the network, a separate thing from the local
        // getWorkInfo.
        val updateWorkInfo = scope.get<UpdateWorkInfoFromNet>()
        val getEnums = scope.get<GetSearchEnums>()
        val setWorkLike = scope.get<SetWorkLike>()
        val updateStatus = scope.get<UpdateStatus>()
        val router = scope.get<AuthorTodayRouter>()
        val isMarksAvailable = scope.get<WorkMarksAvailable>()
        val getWorkMarksEnum = scope.get<GetMarks>()
        val eventManager = scope.get<EventManager>()
        val updateWorkMarks = scope.get<UpdateWorkMarks>()
        // Named arguments keep each value bound to its parameter regardless of order, for example
        // getEnums lands in getSearchEnums and updateWorkMarks in updateMarks.
        return ReaderNextBookPresenter(
            workId = workId,
            errorMessageHandler = just4xxExceptionMessageHandler,
            marksErrorHandler = marksErrorHandler,
            getWorkInfo = getWorkInfo,
            accountManager = atAccountManager,
            resourceProvider = resourceProvider,
            getRecommendations = getRecommendations,
            updateWorkInfoFromNet = updateWorkInfo,
            getSearchEnums = getEnums,
            setWorkLike = setWorkLike,
            updateStatus = updateStatus,
            router = router,
            workMarksAvailable = isMarksAvailable,
            getMarks = getWorkMarksEnum,
            eventManager = eventManager,
            updateMarks = updateWorkMarks
        )
    }

    /**
     * The factory keeps no state, so this single instance can be registered as the definition
     * function.
     */
    companion object {
        val INSTANCE = ReaderNextBookPresenterFactory()
    }

}
