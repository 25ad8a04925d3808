/*
 * Gson model of a reply holding one optional message text.
 */
package app.author.today.net.data.api.model.site

import com.google.gson.annotations.SerializedName

data class MessageNet(
    @SerializedName("message")
    val message: String?,
)
