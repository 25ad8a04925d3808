/*
 * Integer codes for who may see a work: everyone or only friends.
 */
package app.author.today.net.data.api.model.work.enums

enum class PrivacyWorkDisplayNet(val value: Int) {
    All(1),
    OnlyFriends(2);
}
