/*
 * Holds catalogue search parameters (paging, filter strings and flags) in private mutable fields
 * and gives the class value semantics. Two instances are equal only when all twenty-one fields
 * match. hashCode walks the same fields in the same order, so equal instances hash alike. toString
 * prints every field for logging.
 */
package app.author.today.search_catalogue_api.data.entity

class CatalogueSearchModel {
    /**
     * page and pageSize start at 0, and an Int hashes to its own value, so each adds its number
     * directly in hashCode.
     */
    private var page: Int = 0
    private var pageSize: Int = 0
    /**
     * The String fields below default to null; equals treats two nulls as equal and hashCode
     * counts a null as 0.
     */
    private var genres: String? = null
    private var sorting: String? = null
    private var ratingPeriod: String? = null
    private var form: String? = null
    private var state: String? = null
    private var series: String? = null
    private var access: String? = null
    private var download: String? = null
    private var promo: String? = null
    private var updated: String? = null
    private var published: String? = null
    private var length: String? = null
    private var exceptionalGenres: String? = null
    private var contest: String? = null
    private var hideFinished: Boolean = false
    private var tag: String? = null
    private var isRecommended: Boolean = false
    private var isExclusive: Boolean = false
    private var isDiscount: Boolean = false

    /**
     * Checks identity first, then rejects null or any other type, then compares field by field and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogueSearchModel) return false

        if (page != other.page) return false
        if (pageSize != other.pageSize) return false
        if (genres != other.genres) return false
        if (sorting != other.sorting) return false
        if (ratingPeriod != other.ratingPeriod) return false
        if (form != other.form) return false
        if (state != other.state) return false
        if (series != other.series) return false
        if (access != other.access) return false
        if (download != other.download) return false
        if (promo != other.promo) return false
        if (updated != other.updated) return false
        if (published != other.published) return false
        if (length != other.length) return false
        if (exceptionalGenres != other.exceptionalGenres) return false
        if (contest != other.contest) return false
        if (hideFinished != other.hideFinished) return false
        if (tag != other.tag) return false
        if (isRecommended != other.isRecommended) return false
        if (isExclusive != other.isExclusive) return false
        if (isDiscount != other.isDiscount) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, and Int overflow wraps silently.
     * For example, page 2 and pageSize 20 give 2, then 31 * 2 + 20 = 82, before the String fields
     * fold in.
     */
    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + pageSize.hashCode()
        result = 31 * result + (genres?.hashCode() ?: 0)
        result = 31 * result + (sorting?.hashCode() ?: 0)
        result = 31 * result + (ratingPeriod?.hashCode() ?: 0)
        result = 31 * result + (form?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (series?.hashCode() ?: 0)
        result = 31 * result + (access?.hashCode() ?: 0)
        result = 31 * result + (download?.hashCode() ?: 0)
        result = 31 * result + (promo?.hashCode() ?: 0)
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (published?.hashCode() ?: 0)
        result = 31 * result + (length?.hashCode() ?: 0)
        result = 31 * result + (exceptionalGenres?.hashCode() ?: 0)
        result = 31 * result + (contest?.hashCode() ?: 0)
        result = 31 * result + hideFinished.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + isRecommended.hashCode()
        result = 31 * result + isExclusive.hashCode()
        result = 31 * result + isDiscount.hashCode()
        return result
    }

    /**
     * The keys ps, upd and pub stand for pageSize, updated and published, so the output does not
     * name those fields in full; null fields print as null.
     */
    override fun toString(): String {
        return "CatalogueSearchModel(" +
                "page=$page, ps=$pageSize, genres=$genres, sorting=$sorting, " +
                "ratingPeriod=$ratingPeriod, form=$form, state=$state, series=$series, " +
                "access=$access, download=$download, promo=$promo, upd=$updated, " +
                "pub=$published, length=$length, exceptionalGenres=$exceptionalGenres, " +
                "contest=$contest, hideFinished=$hideFinished, tag=$tag, " +
                "isRecommended=$isRecommended, isExclusive=$isExclusive, isDiscount=$isDiscount" +
                ")"
    }
}
