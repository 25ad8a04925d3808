/*
 * Holds the data for one work tile as Gson reads it from JSON, with each property bound to the key
 * named in its @SerializedName. It carries the work's title, cover, price and discount, up to
 * three authors, modification and finish times, completion and exclusivity flags, and its status
 * and format as the enum types WorkStatusNet and WorkFormatNet.
 */
package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * Only the main author's id, full name and username are non-null. The co-author and second
 * co-author slots each have a nullable id, name and username but a non-null Boolean confirmed
 * flag. Discount, price, cover, original author and finish time may be null.
 */
data class WorkTileViewViewModelNet(
    @SerializedName(value = "title")
    val title: String,
    @SerializedName(value = "coverUrl")
    val coverUrl: String?,
    @SerializedName(value = "authorId")
    val authorId: Int,
    @SerializedName(value = "authorFIO")
    val authorFIO: String,
    @SerializedName(value = "authorUserName")
    val authorUserName: String,
    @SerializedName(value = "originalAuthor")
    val originalAuthor: String?,
    @SerializedName(value = "coAuthorId")
    val coAuthorId: Int?,
    @SerializedName(value = "coAuthorFIO")
    val coAuthorFIO: String?,
    @SerializedName(value = "coAuthorUserName")
    val coAuthorUserName: String?,
    @SerializedName(value = "coAuthorConfirmed")
    val coAuthorConfirmed: Boolean,
    @SerializedName(value = "secondCoAuthorId")
    val secondCoAuthorId: Int?,
    @SerializedName(value = "secondCoAuthorFIO")
    val secondCoAuthorFIO: String?,
    @SerializedName(value = "secondCoAuthorUserName")
    val secondCoAuthorUserName: String?,
    @SerializedName(value = "secondCoAuthorConfirmed")
    val secondCoAuthorConfirmed: Boolean,
    @SerializedName(value = "discount")
    val discount: Double?,
    @SerializedName(value = "price")
    val price: Double?,
    @SerializedName(value = "lastModificationTime")
    val lastModificationTime: Instant,
    @SerializedName(value = "finishTime")
    val finishTime: Instant?,
    @SerializedName(value = "finished")
    val finished: Boolean,
    @SerializedName(value = "isExclusive")
    val isExclusive: Boolean,
    @SerializedName(value = "status")
    val status: WorkStatusNet,
    @SerializedName(value = "id")
    val id: Int,
    @SerializedName(value = "format")
    val format: WorkFormatNet
){

}
