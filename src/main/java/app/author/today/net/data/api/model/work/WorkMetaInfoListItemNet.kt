package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

/**
 * One item of a meta-info answer for many ids; data is null for a work the server did not give.
 */
data class WorkMetaInfoListItemNet(
    @SerializedName("id")
    val id: Int,
    @SerializedName("data")
    val data: WorkMetaInfoNet?,
)
