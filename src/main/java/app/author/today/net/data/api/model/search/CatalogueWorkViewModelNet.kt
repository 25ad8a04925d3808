/*
 * Models one work in a catalogue search result as Gson reads it from JSON: identity, author and
 * co-author, series, timestamps, genre, counters, pricing, status, format, likes and library
 * state. Every property has a private setter, so other code can only read the values. Required
 * values are lateinit or carry primitive defaults, and optional ones are nullable and stay null
 * when the key is absent. equals, hashCode and toString walk every property in the same
 * declaration order.
 */
package app.author.today.net.data.api.model.search

import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * Field initializers run in the implicit no-argument constructor, so defaults such as 0 and false
 * remain when a key is missing.
 */
class CatalogueWorkViewModelNet {
    @SerializedName("id")
    var id: Int = 0
        private set

    /**
     * title, authorFio, authorUserName, form, tags, status and format are lateinit. Reading any of
     * them before it is assigned throws, and equals, hashCode and toString read them all.
     */
    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("annotation")
    var annotation: String? = null
        private set

    @SerializedName("authorId")
    var authorId: Int = 0
        private set

    /**
     * Gson matches the annotation value authorFIO, so renaming the property does not change the
     * JSON key.
     */
    @SerializedName("authorFIO")
    lateinit var authorFio: String
        private set

    @SerializedName("authorUserName")
    lateinit var authorUserName: String
        private set

    @SerializedName("originalAuthor")
    var originalAuthor: String? = null
        private set

    /**
     * The co-author fields are nullable and independent of each other, and coAuthorConfirmed reads
     * false when the key is absent.
     */
    @SerializedName("coAuthorId")
    var coAuthorId: Int? = null
        private set

    @SerializedName("coAuthorFIO")
    var coAuthorFIO: String? = null
        private set

    @SerializedName("coAuthorUserName")
    var coAuthorUserName: String? = null
        private set

    @SerializedName("coAuthorConfirmed")
    var coAuthorConfirmed: Boolean = false
        private set

    @SerializedName("seriesId")
    var seriesId: String? = null
        private set

    @SerializedName("seriesTitle")
    var seriesTitle: String? = null
        private set

    /**
     * The three timestamps are kotlinx.datetime Instant values, and null means no value was
     * assigned.
     */
    @SerializedName("publishTime")
    var publishTime: Instant? = null
        private set

    @SerializedName("lastModificationTime")
    var lastModificationTime: Instant? = null
        private set

    @SerializedName("finishTime")
    var finishTime: Instant? = null
        private set

    @SerializedName("isDraft")
    var isDraft: Boolean = false
        private set

    /**
     * The JSON key formEnum fills form as a raw string, while format below is the WorkFormatNet
     * enum.
     */
    @SerializedName("formEnum")
    lateinit var form: String
        private set

    @SerializedName("genreId")
    var genreId: Int = 0
        private set

    /**
     * The sub-genre ids are optional, and a null id contributes 0 to hashCode.
     */
    @SerializedName("firstSubGenreId")
    var firstSubGenreId: Int? = null
        private set

    @SerializedName("secondSubGenreId")
    var secondSubGenreId: Int? = null
        private set

    @SerializedName("adultOnly")
    var adultOnly: Boolean = false
        private set

    @SerializedName("tags")
    lateinit var tags: List<String>
        private set

    @SerializedName("coverUrl")
    var coverUrl: String? = null
        private set

    /**
     * The counters default to 0, so a missing key reads the same as a real zero.
     */
    @SerializedName("viewCount")
    var viewCount: Int = 0
        private set

    @SerializedName("commentCount")
    var commentCount: Int = 0
        private set

    @SerializedName("reviewCount")
    var reviewCount: Int = 0
        private set

    @SerializedName("textLength")
    var textLength: Int = 0
        private set

    @SerializedName("likeCount")
    var likeCount: Int = 0
        private set

    @SerializedName("showAuthor")
    var showAuthor: Boolean = false
        private set

    /**
     * price and discount are nullable Doubles, so a null value stays apart from 0.0 in equals.
     */
    @SerializedName("price")
    var price: Double? = null
        private set

    @SerializedName("discount")
    var discount: Double? = null
        private set

    @SerializedName("status")
    lateinit var status: WorkStatusNet
        private set

    @SerializedName("isExclusive")
    var isExclusive: Boolean = false
        private set

    @SerializedName("format")
    lateinit var format: WorkFormatNet
        private set

    /**
     * A null marks list differs from an empty one in equals and in hashCode, where null adds 0 and
     * an empty list hashes to 1.
     */
    @SerializedName("marks")
    var marks: List<Int>? = null
        private set

    /**
     * isLiked has three states: true, false, or null when no value was assigned.
     */
    @SerializedName("isLiked")
    var isLiked: Boolean? = null
        private set

    @SerializedName("workInLibraryState")
    var workInLibraryState: WorkInLibraryStateNet? = null
        private set

    /**
     * Checks run in declaration order and stop at the first mismatch. Nullable properties match
     * when both are null, and lists such as tags match only with the same elements in the same
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogueWorkViewModelNet) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (annotation != other.annotation) return false
        if (authorId != other.authorId) return false
        if (authorFio != other.authorFio) return false
        if (authorUserName != other.authorUserName) return false
        if (originalAuthor != other.originalAuthor) return false
        if (coAuthorId != other.coAuthorId) return false
        if (coAuthorFIO != other.coAuthorFIO) return false
        if (coAuthorUserName != other.coAuthorUserName) return false
        if (coAuthorConfirmed != other.coAuthorConfirmed) return false
        if (seriesId != other.seriesId) return false
        if (seriesTitle != other.seriesTitle) return false
        if (publishTime != other.publishTime) return false
        if (lastModificationTime != other.lastModificationTime) return false
        if (finishTime != other.finishTime) return false
        if (isDraft != other.isDraft) return false
        if (form != other.form) return false
        if (genreId != other.genreId) return false
        if (firstSubGenreId != other.firstSubGenreId) return false
        if (secondSubGenreId != other.secondSubGenreId) return false
        if (adultOnly != other.adultOnly) return false
        if (tags != other.tags) return false
        if (coverUrl != other.coverUrl) return false
        if (viewCount != other.viewCount) return false
        if (commentCount != other.commentCount) return false
        if (reviewCount != other.reviewCount) return false
        if (textLength != other.textLength) return false
        if (likeCount != other.likeCount) return false
        if (showAuthor != other.showAuthor) return false
        if (price != other.price) return false
        if (discount != other.discount) return false
        if (status != other.status) return false
        if (isExclusive != other.isExclusive) return false
        if (format != other.format) return false
        if (marks != other.marks) return false
        if (isLiked != other.isLiked) return false
        if (workInLibraryState != other.workInLibraryState) return false

        return true
    }

    /**
     * Starts from id and folds each later property as 31*result+h. Int properties add their value,
     * Booleans add 1231 or 1237, and nulls add 0. For id 5 and a title hashing to 7, the second
     * step gives 31*5+7 = 162, and larger sums wrap under Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (annotation?.hashCode() ?: 0)
        result = 31 * result + authorId
        result = 31 * result + authorFio.hashCode()
        result = 31 * result + authorUserName.hashCode()
        result = 31 * result + (originalAuthor?.hashCode() ?: 0)
        result = 31 * result + (coAuthorId?.hashCode() ?: 0)
        result = 31 * result + (coAuthorFIO?.hashCode() ?: 0)
        result = 31 * result + (coAuthorUserName?.hashCode() ?: 0)
        result = 31 * result + coAuthorConfirmed.hashCode()
        result = 31 * result + (seriesId?.hashCode() ?: 0)
        result = 31 * result + (seriesTitle?.hashCode() ?: 0)
        result = 31 * result + (publishTime?.hashCode() ?: 0)
        result = 31 * result + (lastModificationTime?.hashCode() ?: 0)
        result = 31 * result + (finishTime?.hashCode() ?: 0)
        result = 31 * result + isDraft.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + genreId
        result = 31 * result + (firstSubGenreId?.hashCode() ?: 0)
        result = 31 * result + (secondSubGenreId?.hashCode() ?: 0)
        result = 31 * result + adultOnly.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + viewCount
        result = 31 * result + commentCount
        result = 31 * result + reviewCount
        result = 31 * result + textLength
        result = 31 * result + likeCount
        result = 31 * result + showAuthor.hashCode()
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + isExclusive.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + (marks?.hashCode() ?: 0)
        result = 31 * result + (isLiked?.hashCode() ?: 0)
        result = 31 * result + (workInLibraryState?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property by its Kotlin name, including the full annotation and tags text.
     */
    override fun toString(): String {
        return "CatalogueWorkViewModelNet(id=$id, title=$title, annotation=$annotation, authorId=$authorId, authorFio=$authorFio, authorUserName=$authorUserName, originalAuthor=$originalAuthor, coAuthorId=$coAuthorId, coAuthorFIO=$coAuthorFIO, coAuthorUserName=$coAuthorUserName, coAuthorConfirmed=$coAuthorConfirmed, seriesId=$seriesId, seriesTitle=$seriesTitle, publishTime=$publishTime, lastModificationTime=$lastModificationTime, finishTime=$finishTime, isDraft=$isDraft, form=$form, genreId=$genreId, firstSubGenreId=$firstSubGenreId, secondSubGenreId=$secondSubGenreId, adultOnly=$adultOnly, tags=$tags, coverUrl=$coverUrl, viewCount=$viewCount, commentCount=$commentCount, reviewCount=$reviewCount, textLength=$textLength, likeCount=$likeCount, showAuthor=$showAuthor, price=$price, discount=$discount, status=$status, isExclusive=$isExclusive, format=$format, marks=$marks, isLiked=$isLiked, workInLibraryState=$workInLibraryState)"
    }
}
