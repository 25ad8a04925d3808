/*
 * Holds a work preview as Gson reads it from JSON: numeric id, title, and an optional cover URL
 * and list of author names.
 */
package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

data class WorkPreviewNet(
    @SerializedName("id")
    private var id: Int,
    @SerializedName("title")
    private var title: String,
    @SerializedName("coverUrl")
    private var coverUrl: String?,
    @SerializedName("authors")
    private var authors: List<String>?,

)
