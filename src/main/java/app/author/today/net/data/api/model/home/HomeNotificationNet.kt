/*
 * One notification widget from the home response; title, description, link and imageUrl are
 * nullable, while type is a non-null NotificationTypesNet read from the JSON type key.
 */
package app.author.today.net.data.api.model.home

import app.author.today.net.data.api.model.home.enums.NotificationTypesNet

import com.google.gson.annotations.SerializedName

data class HomeNotificationNet(
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("type")
    val type: NotificationTypesNet,
    @SerializedName("imageUrl")
    val imageUrl: String?
)
