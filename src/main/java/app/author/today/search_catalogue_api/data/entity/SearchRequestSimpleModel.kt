/*
 * Holds one user's search filter settings for one search mode, stored as a Room row and passed
 * between Android components as a Parcelable. Most filters are string codes defaulting to empty,
 * the flags default to false, and tag and contestId default to null. equals, hashCode and toString
 * are written out by hand over every property, and equals and hashCode compare the same fields the
 * same way, so equal instances hash equally. Because the fields are mutable, changing one after
 * the instance is placed in a hash-based collection changes its hash.
 */
package app.author.today.search_catalogue_api.data.entity

import android.os.Parcelable
import androidx.room.Entity
import app.author.today.core_shared_entities.entity.search.SearchMode
import java.util.Objects
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(primaryKeys = ["userId", "searchMode"])
data class SearchRequestSimpleModel(
    val userId: Int,
    val searchMode: SearchMode,
    var selectedGenreId: Int = 0,
    var ignoredGenresIds: List<Int> = emptyList(),
    var stateCode: String = "",
    var formCode: String = "",
    var formatCode: String = "",
    var seriesCode: String = "",
    var seriesOrderCode: String = "",
    var dnlCode: String = "",
    var accessCode: String = "",
    var updCode: String = "",
    var pubCode: String = "",
    var lengthCode: String = "",
    var durationCode: String = "",
    var promoCode: String = "",
    var sortingCode: String = "",
    var tag: String? = null,
    var onlyRecommended: Boolean = false,
    var onlyDiscount: Boolean = false,
    var onlyExclusive: Boolean = false,
    var hideFinished: String = "",
    var contestId: Int? = null,
) : Parcelable {

    /**
     * Returns false for null or for any object whose runtime class differs, then checks the
     * properties in declaration order and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other::class.java) return false
        other as SearchRequestSimpleModel
        if (userId != other.userId) return false
        if (searchMode != other.searchMode) return false
        if (selectedGenreId != other.selectedGenreId) return false
        // The size check is needed because zip stops at the shorter list; without it, [1] and [1,
        // 2] would compare equal.
        if (ignoredGenresIds.size != other.ignoredGenresIds.size) return false
        // Elements are compared pairwise by position, so order matters: [1, 2] and [2, 1] are not
        // equal.
        if (!ignoredGenresIds.asSequence().zip(other.ignoredGenresIds.asSequence())
                .all { it.first == it.second }
        ) return false
        if (stateCode != other.stateCode) return false
        if (formCode != other.formCode) return false
        if (formatCode != other.formatCode) return false
        if (seriesCode != other.seriesCode) return false
        if (seriesOrderCode != other.seriesOrderCode) return false
        if (dnlCode != other.dnlCode) return false
        if (accessCode != other.accessCode) return false
        if (updCode != other.updCode) return false
        if (pubCode != other.pubCode) return false
        if (lengthCode != other.lengthCode) return false
        if (durationCode != other.durationCode) return false
        if (promoCode != other.promoCode) return false
        if (sortingCode != other.sortingCode) return false
        if (tag != other.tag) return false
        if (onlyRecommended != other.onlyRecommended) return false
        if (onlyDiscount != other.onlyDiscount) return false
        if (onlyExclusive != other.onlyExclusive) return false
        if (hideFinished != other.hideFinished) return false
        if (contestId != other.contestId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + searchMode.hashCode()
        result = 31 * result + selectedGenreId
        // Objects.hash over the elements folds them in order with 31, starting from 1, so an empty
        // list gives 1 and [1, 2] gives (31*1+1)*31+2 = 994, consistent with the order-sensitive
        // equals.
        result = 31 * result + Objects.hash(*ignoredGenresIds.toTypedArray())
        result = 31 * result + stateCode.hashCode()
        result = 31 * result + formCode.hashCode()
        result = 31 * result + formatCode.hashCode()
        result = 31 * result + seriesCode.hashCode()
        result = 31 * result + seriesOrderCode.hashCode()
        result = 31 * result + dnlCode.hashCode()
        result = 31 * result + accessCode.hashCode()
        result = 31 * result + updCode.hashCode()
        result = 31 * result + pubCode.hashCode()
        result = 31 * result + lengthCode.hashCode()
        result = 31 * result + durationCode.hashCode()
        result = 31 * result + promoCode.hashCode()
        result = 31 * result + sortingCode.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + onlyRecommended.hashCode()
        result = 31 * result + onlyDiscount.hashCode()
        result = 31 * result + onlyExclusive.hashCode()
        result = 31 * result + hideFinished.hashCode()
        // A null contestId hashes the same as 0, which only causes a collision: equals still tells
        // null and 0 apart.
        result = 31 * result + (contestId ?: 0)
        return result
    }

    /**
     * Prints every property in declaration order, with ignoredGenresIds shown in list form such as
     * [1, 2].
     */
    override fun toString(): String =
        "SearchRequestSimpleModel(userId=$userId, searchMode=$searchMode, selectedGenreId=$selectedGenreId, ignoredGenresIds=$ignoredGenresIds, stateCode=$stateCode, formCode=$formCode, formatCode=$formatCode, seriesCode=$seriesCode, seriesOrderCode=$seriesOrderCode, dnlCode=$dnlCode, accessCode=$accessCode, updCode=$updCode, pubCode=$pubCode, lengthCode=$lengthCode, durationCode=$durationCode, promoCode=$promoCode, sortingCode=$sortingCode, tag=$tag, onlyRecommended=$onlyRecommended, onlyDiscount=$onlyDiscount, onlyExclusive=$onlyExclusive, hideFinished=$hideFinished, contestId=$contestId)"
}
