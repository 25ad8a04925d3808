/*
 * Records the repository's timestamp only while the stored value is unset, meaning zero or below
 * with a default of -1, so an existing value is never overwritten.
 */
package app.author.today.firebase_analytics_impl.use_cases

import app.author.today.firebase_analytics_api.use_cases.UpdateInstallDateIfNeed
import app.author.today.firebase_analytics_impl.data.InstallDataRepository

class UpdateInstallDateIfNeedImpl(private val installDataRepository: InstallDataRepository) : UpdateInstallDateIfNeed {
    override fun invoke() {
        val updateDate = installDataRepository.getUpdateDate2()
        if (updateDate <= 0L) {
            installDataRepository.refreshUpdateDate()
        }
    }
}
