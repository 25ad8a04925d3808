/*
 * Declares a MainSubFeature that shows HomeFragment.Screen and is configured only by
 * clearContainer. Its companion resolves the implementation from Koin.
 */
package app.author.today.navigation.features

import app.author.today.home_api.presentation.HomeFragment
import app.author.today.main_api.features.MainSubFeature
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class WhatToListenFeature(
    clearContainer: Boolean,
) : MainSubFeature<HomeFragment.Screen>(
    clearContainer = clearContainer,
) {

    companion object : KoinComponent {
        /**
         * clearContainer defaults to true and is passed as the single Koin parameter, which the
         * class forwards to MainSubFeature.
         */
        fun create(clearContainer: Boolean = true): WhatToListenFeature {
            return get<WhatToListenFeature> {
                parametersOf(clearContainer)
            }
        }
    }
}
