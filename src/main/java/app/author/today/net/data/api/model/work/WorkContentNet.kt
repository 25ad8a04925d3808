package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.errors.ErrorCodeNet
import com.google.gson.annotations.SerializedName

/**
 * One item of a many-contents answer: the work's chapters when isSuccessful, else code and message.
 */
data class WorkContentNet(
    @SerializedName("id")
    val id: Int,
    @SerializedName("chapters")
    val chapters: List<ChapterInfoNet>,
    @SerializedName("code")
    override val code: ErrorCodeNet?,
    @SerializedName("message")
    override val message: String?,
    @SerializedName("isSuccessful")
    override val isSuccessful: Boolean,
) : WithServerErrorInside
