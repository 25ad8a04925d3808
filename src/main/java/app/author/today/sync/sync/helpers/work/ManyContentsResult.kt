package app.author.today.sync.sync.helpers.work

internal class ManyContentsResult(
    val successful: List<TextChapterContentResponse?>,
    private val failed: List<ChapterId?>
) {
    /**
     * Joins both lists in order, keeping nulls and duplicates.
     */
    fun merge(other: ManyContentsResult): ManyContentsResult {
        return ManyContentsResult(
            successful + other.successful,
            failed + other.failed,
        )
    }
}
