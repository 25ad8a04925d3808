package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import com.google.gson.annotations.SerializedName

/**
 * The work linked to this one in the other format (the audiobook of an e-book or the reverse).
 */
data class LinkedWorkNet(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("format")
    val format: WorkFormatNet,
)
