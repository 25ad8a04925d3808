/*
 * Notification kinds, each tied to the integer persisted in the database.
 */
package app.author.today.home.data.cache.entity.enums

enum class NotificationTypesDb(
    val value: Int,
) {
    Information(1),
    Warning(2),
    Promotion(3),
    TechnicalWorks(4),
}
