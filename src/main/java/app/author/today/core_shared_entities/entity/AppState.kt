/*
 * Closed set of singleton states, so a when over AppState needs no else branch.
 */
package app.author.today.core_shared_entities.entity

sealed class AppState {
    object Starting: AppState()
    object Online: AppState()
    object Offline: AppState()
    object NoAPI: AppState()
    object NoWebsite: AppState()
    object AllSystemsDown: AppState()
}
