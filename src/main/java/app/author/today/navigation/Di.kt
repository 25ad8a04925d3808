/*
 * Registers a single Cicerone instance in Koin so the router and the navigator holder share the
 * same navigation state.
 */
package app.author.today.navigation

import app.author.today.core.navigation.AuthorTodayRouter

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder

import org.koin.dsl.module

val navigationModule = module{
    // Created once when the module is built, not on each resolution.
    val cicerone = Cicerone.create(AuthorTodayRouter())
    single<AuthorTodayRouter> { cicerone.router }
    single<NavigatorHolder> { cicerone.getNavigatorHolder() }

}
