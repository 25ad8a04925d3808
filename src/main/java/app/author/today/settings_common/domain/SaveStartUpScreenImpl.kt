/*
 * Use case that stores the chosen start-up screen by passing it unchanged to
 * StartUpRepository.save, suspending until that call returns.
 */
package app.author.today.settings_common.domain

import app.author.today.settings_common_api.domain.SaveStartUpScreen
import app.author.today.start.data.StartUpRepository
import app.author.today.start.data.StartUpRepository.StartUpScreen

class SaveStartUpScreenImpl(
    private val startUpRepository: StartUpRepository,
): SaveStartUpScreen {

    override suspend fun saveStartUpScreen(startUpScreen: StartUpScreen) {
        startUpRepository.save(startUpScreen)
    }

}
