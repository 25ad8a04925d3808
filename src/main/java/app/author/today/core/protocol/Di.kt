/*
 * Supplies a Koin module holding one Keys singleton, built from the context Koin was started with.
 */
package app.author.today.core.protocol

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val protocolModule = module {
    single { Keys(androidContext()) }
}

fun getProtocolModule(): Module = protocolModule
