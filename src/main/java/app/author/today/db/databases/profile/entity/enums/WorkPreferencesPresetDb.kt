/*
 * Work preference presets, coded 1 to 6 for storage by the converter.
 */
package app.author.today.db.databases.profile.entity.enums

enum class WorkPreferencesPresetDb(
    val value: Int
) {

    All(1),

    AllExceptLitRPG(2),

    AllExceptRomance(3),

    OnlyRomance(4),

    Custom(5),

    Universal(6)

}
