/*
 * Holds the reading time for one chapter, keyed by chapter id.
 */
package app.author.today.sync.model

import proguard.annotation.KeepClassMembers

@KeepClassMembers
data class ChapterStatsModel(
    val chapterId: Int,

    val readingTime: Long,
)
