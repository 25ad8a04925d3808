/*
 * One hidden series entry read by Gson; finishTime is the only field typed nullable, so callers
 * must handle null there, and authorUsername is private, so unreadable outside this class.
 */
package app.author.today.net.data.api.model.hide

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

data class HiddenSeriesItem
    (
    @SerializedName("addedTime")
    val addedTime: Instant,
    @SerializedName("authorFio")
    val authorFio: String,
    @SerializedName("authorUserName")
    private val authorUsername: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("finishTime")
    val finishTime: Instant?,
    @SerializedName("title")
    val title: String
)
