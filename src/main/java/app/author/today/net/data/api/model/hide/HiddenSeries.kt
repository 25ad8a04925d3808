/*
 * Hidden series list, its JSON totalCount read into count, shaped like HiddenAuthors.
 */
package app.author.today.net.data.api.model.hide

import com.google.gson.annotations.SerializedName

data class HiddenSeries
    (

    @SerializedName("items")
    val items: List<HiddenSeriesItem>,
    @SerializedName("totalCount")
    val count: Int
)
