/*
 * Supplies the data-layer bindings that the dialog module depends on: the update-message
 * repository, the market-info repository and its use case. Each one is built anew on every
 * request.
 */
package app.author.today.update_message_dialog_impl

import app.author.today.update_message_dialog_impl.data.MarketInfoRepository
import app.author.today.update_message_dialog_impl.data.UpdateMessageRepository
import app.author.today.update_message_dialog_impl.use_cases.GetMarketInfo
import org.koin.core.module.Module
import org.koin.dsl.module

val updateMessageDialogFlavorModule: Module = module {

    // The preferences delegate must be fetched with the same qualifier it was registered under.
    factory {
        UpdateMessageRepository(
            messageFeature = get(),
            prefsDelegate = get(qualifier = UpdateMessagePreferencesQualifier)
        )
    }

    factory {
        MarketInfoRepository(
            context = get()
        )
    }

    factory {
        GetMarketInfo(
            repository = get()
        )
    }

}
