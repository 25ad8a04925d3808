/*
 * Carries progress for a work and one chapter, and every field is required.
 */
package app.author.today.net.data.api.model.reader

data class WorkProgressOutputDataNet(
    val workId: Int,
    val chapterId: Int,
    val workProgress: Double,
    val chapterProgress: Double
)
