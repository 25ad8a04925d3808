/*
 * Gson model pairing a numeric id with its title text.
 */
package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

data class IdWithTitle(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
)
