/*
 * Provides the GetInstallDate use case by handing each invoke call to the repository's
 * getInstallDate, with no caching of the result.
 */
package app.author.today.firebase_analytics_impl.use_cases

import app.author.today.firebase_analytics_api.use_cases.GetInstallDate
import app.author.today.firebase_analytics_impl.data.InstallDataRepository
import kotlinx.datetime.Instant

class GetInstallDateImpl(private val repository: InstallDataRepository) : GetInstallDate {
    override fun invoke(): Instant = repository.getInstallDate()
}
