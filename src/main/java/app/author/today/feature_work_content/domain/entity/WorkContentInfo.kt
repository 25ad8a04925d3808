/*
 * Immutable record of a work's content: title, format, authors, optional cover URL and its
 * chapters.
 */
package app.author.today.feature_work_content.domain.entity

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkFormat

data class WorkContentInfo(
    val workId: Int,
    val title: String,
    val workFormat: WorkFormat,
    val authors: List<Author>,
    val coverURL: String?,
    val chapterList: List<WorkChapter>,
)
