/*
 * Enumerates notification kinds, each tied to a fixed integer code.
 */
package app.author.today.net.data.api.model.home.enums

enum class NotificationTypesNet(val code: Int) {
    Information(1),
    Warning(2),
    Promotion(3),
    TechnicalWorks(4)
}
