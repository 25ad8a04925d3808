/*
 * Holds one work tile as Gson decodes it from a JSON object, and each @SerializedName pins the
 * JSON key so that renaming a property keeps parsing intact. A tile carries a main author and up
 * to two co-authors, each with an id, FIO, user name and confirmed flag, along with price,
 * discount and finish data.
 */
package app.author.today.net.data.api.model.home

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Gson sets these fields by reflection and does not check Kotlin nullability, so a key missing
 * from the JSON can leave null in a non-null property such as title.
 */
data class WorkTileViewViewModelNet(
    @SerializedName("title")
    val title: String,
    @SerializedName("coverUrl")
    val coverUrl: String?,
    @SerializedName("authorId")
    val authorId: Int,
    @SerializedName("authorFIO")
    val authorFIO: String,
    @SerializedName("authorUserName")
    val authorUserName: String,
    @SerializedName("originalAuthor")
    val originalAuthor: String?,
    @SerializedName("coAuthorId")
    val coAuthorId: Int?,
    @SerializedName("coAuthorFIO")
    val coAuthorFIO: String?,
    @SerializedName("coAuthorUserName")
    val coAuthorUserName: String?,
    @SerializedName("coAuthorConfirmed")
    val coAuthorConfirmed: Boolean,
    @SerializedName("secondCoAuthorId")
    val secondCoAuthorId: Int?,
    @SerializedName("secondCoAuthorFIO")
    val secondCoAuthorFIO: String?,
    @SerializedName("secondCoAuthorUserName")
    val secondCoAuthorUserName: String?,
    @SerializedName("secondCoAuthorConfirmed")
    val secondCoAuthorConfirmed: Boolean,
    @SerializedName("discount")
    val discount: Double?,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("lastModificationTime")
    val lastModificationTime: Date,
    @SerializedName("finishTime")
    val finishTime: Date?,
    @SerializedName("finished")
    val finished: Boolean,
    @SerializedName("isExclusive")
    val isExclusive: Boolean,
    @SerializedName("id")
    val id: Int
)
