/*
 * Integer codes for who may download: nobody, everyone, subscribers or friends.
 */
package app.author.today.net.data.api.model.work.enums

enum class PrivacyDownloadsNet(val value: Int) {
    Disable(0),
    All(1),
    OnlySubscribers(2),
    OnlyFriends(3);
}
