/*
 * Supplies a Koin module on invocation through a single-method functional interface.
 */
package app.author.today.you_are_interested_api

import org.koin.core.module.Module

public fun interface DiInterestingWorksModuleProvider {
    public operator fun invoke(): Module
}
