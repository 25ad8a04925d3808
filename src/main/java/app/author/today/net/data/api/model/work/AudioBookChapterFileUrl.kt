package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.errors.ErrorCodeNet
import com.google.gson.annotations.SerializedName

/**
 * The address to play one audiobook chapter from, or code and message when not isSuccessful.
 */
data class AudioBookChapterFileUrl(
    @SerializedName("url")
    val url: String,
    @SerializedName("code")
    override val code: ErrorCodeNet?,
    @SerializedName("message")
    override val message: String?,
    @SerializedName("isSuccessful")
    override val isSuccessful: Boolean,
) : WithServerErrorInside
