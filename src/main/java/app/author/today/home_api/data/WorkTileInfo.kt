/*
 * Holds the display data for one work tile, with value semantics written by hand: equals compares
 * all fourteen properties, hashCode folds the same properties in the same order with multiplier
 * 31, and toString prints each of them. BooksList in HomeItem relies on equals and hashCode when
 * comparing and hashing its list of tiles.
 */
package app.author.today.home_api.data

import app.author.today.core_shared_entities.entity.work.WorkFormat

class WorkTileInfo(
    val id: Int,
    val title: String,
    val coverUrl: String?,
    val authorFIO: String,
    val coAuthorFIO: String? = null,
    val secondCoAuthorFIO: String? = null,
    val discount: Double? = null,
    val price: Double? = null,
    val finished: Boolean = true,
    val isExclusive: Boolean = false,
    val outdatedInfo: Boolean,
    val isPurchased: Boolean,
    val format: WorkFormat,
    val suspended: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this is-check admits only WorkTileInfo instances.
        if (other !is WorkTileInfo) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (coverUrl != other.coverUrl) return false
        if (authorFIO != other.authorFIO) return false
        if (coAuthorFIO != other.coAuthorFIO) return false
        if (secondCoAuthorFIO != other.secondCoAuthorFIO) return false
        // Both sides are nullable, so two nulls match and null never matches any number.
        if (discount != other.discount) return false
        if (price != other.price) return false
        if (finished != other.finished) return false
        if (isExclusive != other.isExclusive) return false
        if (outdatedInfo != other.outdatedInfo) return false
        if (isPurchased != other.isPurchased) return false
        if (format != other.format) return false
        if (suspended != other.suspended) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the id itself, not from a hash of it: id 7 gives 7, then 31 * 7 + the title
        // hash.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + authorFIO.hashCode()
        result = 31 * result + (coAuthorFIO?.hashCode() ?: 0)
        result = 31 * result + (secondCoAuthorFIO?.hashCode() ?: 0)
        // A null discount or price adds 0, the same as 0.0 does, so the two hash alike but stay
        // unequal in equals.
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + finished.hashCode()
        result = 31 * result + isExclusive.hashCode()
        result = 31 * result + outdatedInfo.hashCode()
        result = 31 * result + isPurchased.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + suspended.hashCode()
        return result
    }

    override fun toString(): String {
        return "WorkTileInfo(id=$id, title=$title, coverUrl=$coverUrl, authorFIO=$authorFIO, " +
            "coAuthorFIO=$coAuthorFIO, secondCoAuthorFIO=$secondCoAuthorFIO, discount=$discount, " +
            "price=$price, finished=$finished, isExclusive=$isExclusive, outdatedInfo=$outdatedInfo, " +
            "isPurchased=$isPurchased, format=$format, suspended=$suspended)"
    }
}
