/*
 * Koin module that binds CheckUpdatesMenuAvailable to an anonymous implementation whose invoke
 * always returns false, created fresh per injection.
 */
package app.author.today.settings_navigator

import app.author.today.settings_navigator.domain.use_cases.CheckUpdatesMenuAvailable
import org.koin.dsl.module

val settingsFlavorNavigationModule = module {
    factory<CheckUpdatesMenuAvailable> {
        object : CheckUpdatesMenuAvailable {
            override fun invoke(): Boolean {
                return false
            }
        }
    }
}
