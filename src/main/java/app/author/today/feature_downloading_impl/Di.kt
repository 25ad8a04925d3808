/*
 * Koin module wiring the download feature: the controller takes the download error handler looked
 * up under the shared qualifier. Koin resolves that lookup only when the controller is created, so
 * the order of the two definitions does not matter.
 */
package app.author.today.feature_downloading_impl

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.feature_downloading_api.DownloadWorkFileErrorHandler
import app.author.today.feature_downloading_api.DownloadingController
import app.author.today.feature_downloading_api.errorHandlingQualifier
import org.koin.dsl.module

internal val downloadingBooksModule = module {

    // A factory builds a new controller on every injection.
    factory<DownloadingController> {
        DownloadingControllerImpl(
            exceptionMessageHandler = get(errorHandlingQualifier),
            context = get(),
            messageManagerHolder = get()
        )
    }

    // Registered as a single instance under the qualifier, so every controller shares one handler.
    single<ExceptionMessageHandler>(errorHandlingQualifier) {
        DownloadWorkFileErrorHandler(get())
    }

}
