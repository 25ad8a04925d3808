/*
 * Groups per-chapter reading stats under a single work id.
 */
package app.author.today.sync.model

import proguard.annotation.KeepClassMembers

@KeepClassMembers
data class StatsModel(
    val workId: Int,

    val chapters: List<ChapterStatsModel>,
)
