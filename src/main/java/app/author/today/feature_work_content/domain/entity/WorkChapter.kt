/*
 * Immutable chapter record of a work with draft and availability flags, sort order, text length
 * and nullable publish and modification times.
 */
package app.author.today.feature_work_content.domain.entity

import kotlinx.datetime.Instant

data class WorkChapter(
    val id: Int,
    val workId: Int,
    val title: String,
    val isDraft: Boolean,
    val sortOrder: Int,
    val publishTime: Instant?,
    val lastModificationTime: Instant?,
    val textLength: Int,
    val isAvailable: Boolean,
)
