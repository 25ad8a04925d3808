/*
 * Carries a complaint as a Gson-mapped object, with the JSON keys matching the property names.
 * Equality, hashing and the string form cover all five fields.
 */
package app.author.today.net.data.api.model.report

import com.google.gson.annotations.SerializedName

class ComplaintData(
    @SerializedName("targetId")
    val targetId: Int,
    @SerializedName("targetType")
    private val targetType: Int,
    @SerializedName("category")
    private val category: String,
    @SerializedName("comment")
    private val comment: String,
    @SerializedName("url")
    private val url: String
) {
    /**
     * Two complaints are equal only when all five fields match, with strings compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComplaintData) return false

        if (targetId != other.targetId) return false
        if (targetType != other.targetType) return false
        if (category != other.category) return false
        if (comment != other.comment) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so equal objects share a hash. For
     * targetId 1 and targetType 2, the first step gives 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = targetId
        result = 31 * result + targetType
        result = 31 * result + category.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComplaintData(targetId=$targetId, targetType=$targetType, category=$category, comment=$comment, url=$url)"
    }
}
