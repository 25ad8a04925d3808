/*
 * Registers the update-message dialog in Koin: the presenter, the do-not-show use case, the dialog
 * shower and its preferences delegate. The repository and market-info bindings come from
 * updateMessageDialogFlavorModule, so both modules must be loaded together.
 */
package app.author.today.update_message_dialog_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.update_message_dialog_api.presentation.ShowUpdateMessageDialogIfNeed
import app.author.today.update_message_dialog_impl.presentation.ShowUpdateMessageDialogIfNeedImpl
import app.author.today.update_message_dialog_impl.presentation.UpdateMessage
import app.author.today.update_message_dialog_impl.presentation.presenter.UpdateMessagePresenter
import app.author.today.update_message_dialog_impl.use_cases.UpdateMessageDoNotShow
import org.koin.core.module.Module
import org.koin.dsl.module

val updateMessageDialogModule: Module = module {

    factory {
        UpdateMessageDoNotShow(updateMessageRepository = get())
    }

    // factory builds a new presenter on every request.
    factory<UpdateMessage.Presenter> {
        UpdateMessagePresenter(
            updateMessageDoNotShow = get(),
            getMarketInfo = get()
        )
    }

    // single keeps one shared instance for every caller.
    single<ShowUpdateMessageDialogIfNeed> {
        ShowUpdateMessageDialogIfNeedImpl(repository = get())
    }

    // The qualifier lets UpdateMessageRepository request this delegate instead of any other
    // UserSharedPreferencesDelegate.
    single(qualifier = UpdateMessagePreferencesQualifier) {
        UserSharedPreferencesDelegate(
            accountManager = get(),
            context = get(),
            buildConfigData = get(),
            feature = "UpdateMessage",
            title = "DoNotShow"
        )
    }
}
