package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * An encrypted chapter text; key is the server part of the key that decrypts text.
 */
data class ChapterTextNet(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("publishTime")
    val publishTime: Instant?,
    @SerializedName("lastModificationTime")
    val lastModificationTime: Instant?,
)
