/*
 * Room entity storing each recommended work per user and key work, with display data such as
 * title, authors, price, cover, format and status.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity

import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb

/**
 * The composite key lets the same recommended id be stored under several key works and users;
 * order is a plain column and not part of the key.
 */
@Entity(primaryKeys = ["userId", "keyWorkId", "id"])
data class WorkRecommendationDb(
    val userId: Int,
    val keyWorkId: Int,
    val id : Int,
    val order : Int,
    val title: String,
    val authorFio: String,
    val coAuthorFio: String?,
    val secondCoAuthorFio: String?,
    val price : Double?,
    val discount : Double?,
    val isExclusive : Boolean,
    val isFinished: Boolean,
    val coverUrl: String?,
    val format: WorkFormatDb,
    val status: WorkStatusDb,
    )
