/*
 * Hidden author list from the API; JSON key totalCount is read into count.
 */
package app.author.today.net.data.api.model.hide

import com.google.gson.annotations.SerializedName

data class HiddenAuthors
    (
    @SerializedName("items")
    val items: List<HiddenAuthor>,
    @SerializedName("totalCount")
    val count: Int
)
