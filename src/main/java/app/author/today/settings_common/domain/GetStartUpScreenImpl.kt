/*
 * Use case that returns the start-up screen by passing the call straight to
 * StartUpRepository.load, suspending for as long as that call does.
 */
package app.author.today.settings_common.domain

import app.author.today.settings_common_api.domain.GetStartUpScreen
import app.author.today.start.data.StartUpRepository
import app.author.today.start.data.StartUpRepository.StartUpScreen

class GetStartUpScreenImpl(
    private val startUpRepository: StartUpRepository,
): GetStartUpScreen {

    override suspend fun fetchStartUpScreen(): StartUpScreen {
        return startUpRepository.load()
    }

}
