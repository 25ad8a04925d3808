/*
 * Pairs a work id with its seriesWorkNumber, without the preview fields.
 */
package app.author.today.db.databases.word_details.entity

data class SeriesItemIdWithOrder(
    val workId: Int,
    val seriesWorkNumber: Int
)
