/*
 * Collects the contents fetched successfully and the ids that failed; merge concatenates both
 * lists into a new result and leaves both inputs unchanged.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.net.data.api.model.work.WorkContentNet

internal class ManyContentsResult(
    val successful: List<WorkContentNet?>,
    private val failed: List<Int?>
) {
    fun merge(other: ManyContentsResult): ManyContentsResult {
        return ManyContentsResult(
            successful + other.successful,
            failed + other.failed,
        )
    }
}
