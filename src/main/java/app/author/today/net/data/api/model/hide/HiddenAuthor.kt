/*
 * One hidden author entry, read by Gson from each SerializedName key; JSON authorUserName lands in
 * authorUsername.
 */
package app.author.today.net.data.api.model.hide

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

data class HiddenAuthor
    (
    @SerializedName("addedTime")
    val addedTime: Instant,
    @SerializedName("authorFio")
    val authorFio: String,
    @SerializedName("authorUserName")
    val authorUsername: String,
    @SerializedName("id")
    val id: Int
)
