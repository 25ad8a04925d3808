/*
 * Work preview that extends BaseWorkPreview but compares on every field rather than on id alone.
 * equals, hashCode and toString are written by hand over the same eleven properties, so any
 * property added to the constructor must be added to all three to keep them consistent.
 */
package app.author.today.core_shared_entities.entity

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

/**
 * id overrides the base property and is also passed to the BaseWorkPreview constructor, so both
 * views of the id agree.
 */
class WorkPreview(
    override val id: Int,
    val title: String,
    val authors: List<Author>,
    val coverUrl: String?,
    val discount: Double?,
    val price: Double?,
    val isFinished: Boolean,
    val isExclusive: Boolean,
    val isPurchased: Boolean,
    val format: WorkFormat,
    val status: WorkPriceStatus,
) : BaseWorkPreview(id) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check rather than the base class's javaClass comparison, so an instance of a
        // subclass of WorkPreview can pass this check.
        if (other !is WorkPreview) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (authors != other.authors) return false
        if (coverUrl != other.coverUrl) return false
        if (discount != other.discount) return false
        if (price != other.price) return false
        if (isFinished != other.isFinished) return false
        if (isExclusive != other.isExclusive) return false
        if (isPurchased != other.isPurchased) return false
        if (format != other.format) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash starts from id and folds in each field with a multiplier of 31; a null field
        // contributes 0, e.g. a null coverUrl makes that step just 31 * result.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + authors.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + isFinished.hashCode()
        result = 31 * result + isExclusive.hashCode()
        result = 31 * result + isPurchased.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    /**
     * Lists every property in constructor order.
     */
    override fun toString(): String {
        return "WorkPreview(id=$id, title=$title, authors=$authors, coverUrl=$coverUrl, discount=$discount, " +
            "price=$price, isFinished=$isFinished, isExclusive=$isExclusive, isPurchased=$isPurchased, " +
            "format=$format, status=$status)"
    }
}
