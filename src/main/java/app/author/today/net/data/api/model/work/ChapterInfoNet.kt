package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * One chapter of a work's contents. An e-book chapter has textLength and no duration; an audio
 * chapter has duration (seconds) and uploadTime.
 */
data class ChapterInfoNet(
    @SerializedName("id")
    val id: Int,
    @SerializedName("workId")
    val workId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("sortOrder")
    val sortOrder: Int,
    @SerializedName("isDraft")
    val isDraft: Boolean?,
    @SerializedName("textLength")
    val textLength: Int?,
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("isAvailable")
    val isAvailable: Boolean,
    @SerializedName("publishTime")
    val publishTime: Instant?,
    @SerializedName("lastModificationTime")
    val lastModificationTime: Instant?,
    @SerializedName("uploadTime")
    val uploadTime: Instant?,
)
