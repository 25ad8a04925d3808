/*
 * Reads a cached remote-config boolean that decides whether restricted works are blocked from
 * opening, and hands back any exception from that read as a failed Result.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_remote_config.GetRemoteConfigBoolean
import app.author.today.work_use_cases.domain.BlockOpenRestrictedWorks

class BlockOpenRestrictedWorksImpl : BlockOpenRestrictedWorks {

    private val restrictedWorksFlag =
        GetRemoteConfigBoolean(
            key = "feature_block_open_restricted_works",
            withCache = true
        )

    override suspend fun blockOpenRestrictedWorks(): Result<Boolean> {
        return runCatching { restrictedWorksFlag() }
    }
}
