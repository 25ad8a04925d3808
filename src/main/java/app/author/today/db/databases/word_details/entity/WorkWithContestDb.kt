/*
 * Room entity linking a work to a contest for one user.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity

/**
 * All three columns form the key, so each user, work and contest triple is stored once.
 */
@Entity(primaryKeys = ["userId", "workId", "contestId"])
data class WorkWithContestDb(
    val userId: Int,
    val contestId: Int,
    val workId: Int,
)
