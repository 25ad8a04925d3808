package app.author.today.net.data.api.model.work

import com.google.gson.annotations.SerializedName

/**
 * The answer to a like or dislike: the work's new like count and the user's vote, null if none.
 */
data class VoteInfoNet(
    @SerializedName("likeCount")
    val likeCount: Int,
    @SerializedName("voteId")
    val voteId: Int?,
)
