/*
 * Registers the report feature's Koin bindings, mapping each report API interface to its
 * implementation. All five are factory definitions, so every get() builds a new instance.
 * Dependencies such as the account manager, router and pending manager are resolved from the Koin
 * graph when each object is created.
 */
package app.author.today.report_impl

import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.report_api.domain.repository.ReportRepository
import app.author.today.report_api.domain.use_case.GetReportCauses
import app.author.today.report_api.domain.use_case.SendReport
import app.author.today.report_api.presentation.ShowReportDialog
import app.author.today.report_api.presentation.contract.ReportContract
import app.author.today.report_impl.data.repository.ReportRepositoryImpl
import app.author.today.report_impl.domain.GetReportCausesImpl
import app.author.today.report_impl.domain.SendReportImpl
import app.author.today.report_impl.presentation.ShowReportDialogImpl
import app.author.today.report_impl.presentation.presenter.ReportPresenter
import org.koin.dsl.module

val reportModule = module {

    // The exception handler is fetched with defaultNetErrorHandlerQualifier, which selects the
    // network error handler definition rather than an unqualified one.
    factory<ReportContract.Presenter> {
        ReportPresenter(
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier),
            resourceProvider = get(),
            getReportCauses = get(),
            sendReport = get(),
            router = get(),
            atAccountManager = get(),
            messageManagerHolder = get()
        )
    }

    factory<GetReportCauses> {
        GetReportCausesImpl(
            accountManager = get()
        )
    }

    factory<SendReport> {
        SendReportImpl(
            reportRepository = get()
        )
    }

    factory<ShowReportDialog> {
        ShowReportDialogImpl()
    }

    factory<ReportRepository> {
        ReportRepositoryImpl(
            pendingManager = get()
        )
    }
}
