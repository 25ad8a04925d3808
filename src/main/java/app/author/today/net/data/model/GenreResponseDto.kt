package app.author.today.net.data.model

import com.google.gson.annotations.SerializedName

/**
 * A genre or mark as the server names it: its id and its title.
 */
data class GenreResponseDto(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
)
