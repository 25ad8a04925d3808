/*
 * Gson model of one image in a work's gallery: a string id, an optional caption, its url, height
 * and width.
 */
package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

data class WorkGalleryImageNet(
    @SerializedName("id")
    val id: String,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("url")
    val url: String,
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
)
