/*
 * Maps each user sex option to an integer code, with -1 for None.
 */
package app.author.today.net.data.api.model.account.enums

enum class UserSexNet(val value: Int) {
    None(-1), Female(1), Male(2)
}
