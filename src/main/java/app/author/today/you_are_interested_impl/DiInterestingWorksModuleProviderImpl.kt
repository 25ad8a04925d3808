/*
 * Implements the provider interface by returning the module built by getYouAreInterestedModule on
 * every call.
 */
package app.author.today.you_are_interested_impl

import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import org.koin.core.module.Module

public class DiInterestingWorksModuleProviderImpl : DiInterestingWorksModuleProvider {
    override fun invoke(): Module {
        return getYouAreInterestedModule()
    }
}
