package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.errors.ErrorCodeNet
import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * One item of a many-texts answer: the encrypted text when isSuccessful, else code and message.
 */
data class ChapterTextBatchResultNet(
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
    @SerializedName("code")
    override val code: ErrorCodeNet?,
    @SerializedName("message")
    override val message: String?,
    @SerializedName("isSuccessful")
    override val isSuccessful: Boolean,
) : WithServerErrorInside
