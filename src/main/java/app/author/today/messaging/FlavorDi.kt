/*
 * Registers a Koin factory, so each request for MessagingTokenHolderAdapter gets a new
 * MessagingTokenHolderAdapterImpl.
 */
package app.author.today.messaging

import app.author.today.messaging.cloud_messaging.MessagingTokenHolderAdapterImpl
import app.author.today.messaging.data.repository.MessagingTokenHolderAdapter
import org.koin.dsl.module

val messagingTokenHolderModule = module {
    factory<MessagingTokenHolderAdapter> { MessagingTokenHolderAdapterImpl() }
}
