/*
 * Maps each web push frequency option to an integer code from 1 through 4.
 */
package app.author.today.net.data.api.model.account.enums

enum class WebPushFrequencyNet(val value: Int) {
    Always(1), OncePerHour(2), TwicePerDay(3), OncePerDay(4)
}
