/*
 * Contract for a callable use case that returns the user's device details.
 */
package app.author.today.user_use_cases_api

import app.author.today.user_use_cases_api.data.UserDeviceInfo

interface GetUserDeviceInfo {
    operator fun invoke(): UserDeviceInfo
}
