package app.author.today.sync.model

/**
 * Plain holder of id lists; this class enforces no rule between them.
 */
data class DiffModel(
    val updated: List<Any>,
    val deleted: List<Any>,
    val cleared: List<Any>,
    val allUpdated: List<Any>,
)
