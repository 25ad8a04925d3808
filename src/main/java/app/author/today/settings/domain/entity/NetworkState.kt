/*
 * Three connection states, reported through the networkState field of SyncData.
 */
package app.author.today.settings.domain.entity

enum class NetworkState {
    Connected,
    Disconnected,
    Synchronizing
}
