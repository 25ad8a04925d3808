/*
 * Declares a suspending save of the chosen StartUpRepository start-up screen.
 */
package app.author.today.settings_common_api.domain

import app.author.today.start.data.StartUpRepository

interface SaveStartUpScreen {
    suspend fun saveStartUpScreen(screen: StartUpRepository.StartUpScreen)
}
