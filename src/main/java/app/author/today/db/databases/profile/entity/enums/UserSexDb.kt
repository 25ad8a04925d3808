/*
 * Sex options, each paired with the integer code the converter persists.
 */
package app.author.today.db.databases.profile.entity.enums

enum class UserSexDb(
    val value: Int
) {

    None(-1),

    Female(1),

    Male(2)

}
