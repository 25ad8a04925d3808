/*
 * Koin module binding a single AndroidResourceProvider, built from the resolved Context, as
 * ResourceProvider.
 */
@file:JvmName("DiKt")

package app.author.today.core.resources_provider

import org.koin.dsl.module

val resourceProviderModule = module {
    single<ResourceProvider> { AndroidResourceProvider(get()) }
}
