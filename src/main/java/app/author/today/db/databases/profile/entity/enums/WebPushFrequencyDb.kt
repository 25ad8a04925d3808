/*
 * Web push frequency choices, coded 1 to 4 for storage.
 */
package app.author.today.db.databases.profile.entity.enums

enum class WebPushFrequencyDb(
    val value: Int
) {

    Always(1),

    OncePerHour(2),

    TwicePerDay(3),

    OncePerDay(4)

}
