package app.author.today.work_use_cases_impl.domain

import app.author.today.core_remote_config.GetRemoteConfigCustom
import app.author.today.work_use_cases.domain.GetHiddenTagsForUser

class GetHiddenTagsForUserImpl : GetHiddenTagsForUser {
    /**
     * Entries are trimmed and lowercased, empty ones dropped, so " Tag, tag " becomes one entry "tag"; duplicates
     * collapse in the set.
     */
    private val remoteConfig = GetRemoteConfigCustom("feature_hidden_tags", true) {
        it.split(",").map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet()
    }
    override suspend fun getHiddenTags(): Set<String> {
        return try {
            remoteConfig()
        } catch (e: Throwable) {
            setOf()
        }
    }
}
