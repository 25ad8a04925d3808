/*
 * Holds the display data for one catalogue work: ids and names of the author and co-author,
 * series, timestamps, genres, tags, counters and pricing. equals, hashCode and toString each cover
 * all thirty-three fields in declaration order. Adding a field means updating all three, so that
 * equal instances keep hashing alike.
 */
package app.author.today.search_catalogue_api.data.entity

import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import kotlinx.datetime.Instant

class CatalogueWorkViewModel {
    private var id: Int = 0
    /**
     * title and every other lateinit field must be assigned before equals, hashCode or toString is
     * called, since each of those reads all fields and an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var annotation: String
    private var authorId: Int = 0
    private lateinit var authorFio: String
    private lateinit var authorUserName: String
    private lateinit var originalAuthor: String
    private lateinit var coAuthorId: String
    private lateinit var coAuthorFio: String
    private lateinit var coAuthorUserName: String
    private var coAuthorConfirmed: Boolean = false
    private lateinit var seriesId: String
    private lateinit var seriesTitle: String
    /**
     * The three timestamps are non-null kotlinx.datetime Instants, compared and hashed through
     * Instant's own equals and hashCode.
     */
    private lateinit var publishTime: Instant
    private lateinit var lastModificationTime: Instant
    private lateinit var finishTime: Instant
    private var isDraft: Boolean = false
    private var genreId: Int = 0
    private var firstSubGenreId: Int = 0
    private var secondSubGenreId: Int = 0
    private var adultOnly: Boolean = false
    private lateinit var tags: List<String>
    /**
     * coverUrl is the only nullable field: two null URLs count as equal, and a null adds 0 in
     * hashCode.
     */
    private var coverUrl: String? = null
    private var viewCount: Int = 0
    private var commentCount: Int = 0
    private var reviewCount: Int = 0
    private var textLength: Int = 0
    private var likeCount: Int = 0
    private var showAuthor: Boolean = false
    private var price: Float = 0f
    private var commission: Float = 0f
    private var discount: Float = 0f
    private lateinit var status: WorkPriceStatus

    /**
     * Returns true at once for the same instance and false for null or another type, then compares
     * field by field and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogueWorkViewModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (annotation != other.annotation) return false
        if (authorId != other.authorId) return false
        if (authorFio != other.authorFio) return false
        if (authorUserName != other.authorUserName) return false
        if (originalAuthor != other.originalAuthor) return false
        if (coAuthorId != other.coAuthorId) return false
        if (coAuthorFio != other.coAuthorFio) return false
        if (coAuthorUserName != other.coAuthorUserName) return false
        if (coAuthorConfirmed != other.coAuthorConfirmed) return false
        if (seriesId != other.seriesId) return false
        if (seriesTitle != other.seriesTitle) return false
        if (publishTime != other.publishTime) return false
        if (lastModificationTime != other.lastModificationTime) return false
        if (finishTime != other.finishTime) return false
        if (isDraft != other.isDraft) return false
        if (genreId != other.genreId) return false
        if (firstSubGenreId != other.firstSubGenreId) return false
        if (secondSubGenreId != other.secondSubGenreId) return false
        if (adultOnly != other.adultOnly) return false
        // tags uses List equality, so two works need the same tags in the same order; the same
        // tags in another order make them unequal.
        if (tags != other.tags) return false
        if (coverUrl != other.coverUrl) return false
        if (viewCount != other.viewCount) return false
        if (commentCount != other.commentCount) return false
        if (reviewCount != other.reviewCount) return false
        if (textLength != other.textLength) return false
        if (likeCount != other.likeCount) return false
        if (showAuthor != other.showAuthor) return false
        // The Float fields use compareTo rather than !=, which orders floats totally: NaN equals
        // NaN and 0.0f differs from -0.0f, matching the bit-based Float hashCode used for them
        // below.
        if (price.compareTo(other.price) != 0) return false
        if (commission.compareTo(other.commission) != 0) return false
        if (discount.compareTo(other.discount) != 0) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Folds fields in the same order as equals: each step multiplies the running result by 31 and
     * adds the next hash, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + annotation.hashCode()
        result = 31 * result + authorId.hashCode()
        result = 31 * result + authorFio.hashCode()
        result = 31 * result + authorUserName.hashCode()
        result = 31 * result + originalAuthor.hashCode()
        result = 31 * result + coAuthorId.hashCode()
        result = 31 * result + coAuthorFio.hashCode()
        result = 31 * result + coAuthorUserName.hashCode()
        // A Boolean hashes to 1231 for true and 1237 for false, so each flag adds one of those two
        // constants.
        result = 31 * result + coAuthorConfirmed.hashCode()
        result = 31 * result + seriesId.hashCode()
        result = 31 * result + seriesTitle.hashCode()
        result = 31 * result + publishTime.hashCode()
        result = 31 * result + lastModificationTime.hashCode()
        result = 31 * result + finishTime.hashCode()
        result = 31 * result + isDraft.hashCode()
        // Int fields are added as they are, since an Int's hash is its own value; for example,
        // result 10 and genreId 5 give 31 * 10 + 5 = 315.
        result = 31 * result + genreId
        result = 31 * result + firstSubGenreId
        result = 31 * result + secondSubGenreId
        result = 31 * result + adultOnly.hashCode()
        result = 31 * result + tags.hashCode()
        // A null coverUrl adds 0, matching equals, where two nulls are equal.
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + viewCount
        result = 31 * result + commentCount
        result = 31 * result + reviewCount
        result = 31 * result + textLength
        result = 31 * result + likeCount
        result = 31 * result + showAuthor.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + commission.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    /**
     * Prints every field, including the full annotation text; the key for coAuthorFio is written
     * coAuthorFIO, so it differs in case from the field name.
     */
    override fun toString(): String {
        return "CatalogueWorkViewModel(" +
                "id=$id, " +
                "title=$title, " +
                "annotation=$annotation, " +
                "authorId=$authorId, " +
                "authorFio=$authorFio, " +
                "authorUserName=$authorUserName, " +
                "originalAuthor=$originalAuthor, " +
                "coAuthorId=$coAuthorId, " +
                "coAuthorFIO=$coAuthorFio, " +
                "coAuthorUserName=$coAuthorUserName, " +
                "coAuthorConfirmed=$coAuthorConfirmed, " +
                "seriesId=$seriesId, " +
                "seriesTitle=$seriesTitle, " +
                "publishTime=$publishTime, " +
                "lastModificationTime=$lastModificationTime, " +
                "finishTime=$finishTime, " +
                "isDraft=$isDraft, " +
                "genreId=$genreId, " +
                "firstSubGenreId=$firstSubGenreId, " +
                "secondSubGenreId=$secondSubGenreId, " +
                "adultOnly=$adultOnly, " +
                "tags=$tags, " +
                "coverUrl=$coverUrl, " +
                "viewCount=$viewCount, " +
                "commentCount=$commentCount, " +
                "reviewCount=$reviewCount, " +
                "textLength=$textLength, " +
                "likeCount=$likeCount, " +
                "showAuthor=$showAuthor, " +
                "price=$price, " +
                "commission=$commission, " +
                "discount=$discount, " +
                "status=$status" +
                ")"
    }
}
