/*
 * Builds the reader menu presenter for Koin by resolving every collaborator from the given scope
 * and handing them to its constructor. Resolution happens afresh on each invoke, so whatever
 * lifetime those definitions have in the scope decides whether instances are shared. The class
 * holds no fields, which lets the one companion INSTANCE serve as the definition function.
 */
package app.author.today.reader

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.net.marksErrorHandlerQualifier
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo
import app.author.today.reader.domain.usecases.contract.GetMenuRewardInfo
import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.reader.presentation.contract.ReaderMenu
import app.author.today.reader.presentation.presenter.ReaderMenuPresenter
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.GetWorkLikeInfo
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin factory definition of the reader module
//ReaderMenu
internal class ReaderMenuPresenterFactory : Function2<Scope, DefinitionParameters, ReaderMenu.Presenter> {

    /**
     * Each scope.get call fails at resolution time if the scope has no matching definition, so
     * every type fetched here must be declared in a loaded module before the menu presenter is
     * requested.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReaderMenu.Presenter {
        // Both handlers share the ExceptionMessageHandler type and differ only by qualifier;
        // swapping the two qualifiers would still compile and resolve, but would hand each role
        // the other handler.
        val marksErrorHandler = scope.get<ExceptionMessageHandler>(qualifier = marksErrorHandlerQualifier)
        val just4xxExceptionMessageHandler = scope.get<ExceptionMessageHandler>(qualifier = defaultNetErrorHandlerQualifier)
        val atAccountManager = scope.get<AtAccountManager>()
        val router = scope.get<AuthorTodayRouter>()
        val getMenuInfoUseCase = scope.get<GetMenuStatusInfo>()
        val getMenuCommentsInfo = scope.get<GetMenuCommentsInfo>()
        val getMenuRewardInfo = scope.get<GetMenuRewardInfo>()
        val updateWorkStatus = scope.get<UpdateStatus>()
        val resourceProvider = scope.get<ResourceProvider>()
        val eventManager = scope.get<EventManager>()
        val getWorkLikeInfo = scope.get<GetWorkLikeInfo>()
        val setWorkLike = scope.get<SetWorkLike>()
        val getWorkInfo = scope.get<GetWorkInfo>()
        val getMarks = scope.get<GetMarks>()
        val updateWorkMarks = scope.get<UpdateWorkMarks>()
        val workMarksAvailable = scope.get<WorkMarksAvailable>()
        // Arguments are positional, so their order must track the constructor's parameter order;
        // the two ExceptionMessageHandler values have the same type, so the compiler would not
        // catch them being swapped here.
        return ReaderMenuPresenter(
            marksErrorHandler,
            just4xxExceptionMessageHandler,
            atAccountManager,
            router,
            getMenuInfoUseCase,
            getMenuCommentsInfo,//6
            getMenuRewardInfo,
            updateWorkStatus,
            resourceProvider,
            eventManager,
            getWorkLikeInfo,//11
            setWorkLike,
            getWorkInfo,
            getMarks,
            updateWorkMarks,
            workMarksAvailable,
        )
    }

    companion object {
        val INSTANCE = ReaderMenuPresenterFactory()
    }

}
