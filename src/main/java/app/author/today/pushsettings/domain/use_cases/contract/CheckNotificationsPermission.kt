/*
 * Contract for a synchronous check of whether notifications are permitted.
 */
package app.author.today.pushsettings.domain.use_cases.contract

interface CheckNotificationsPermission {
    operator fun invoke(): Boolean
}
