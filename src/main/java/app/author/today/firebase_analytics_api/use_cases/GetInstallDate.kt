/*
 * Declares an invokable use case that returns an Instant or null.
 */
package app.author.today.firebase_analytics_api.use_cases

import kotlinx.datetime.Instant

interface GetInstallDate {
    operator fun invoke(): Instant?
}
