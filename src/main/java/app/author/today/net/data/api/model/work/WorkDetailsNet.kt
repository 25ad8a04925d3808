/*
 * Holds the details of one work, decoded by Gson from a JSON object, with each property bound to
 * its key by @SerializedName. The class has only default-initialized properties, so Gson can build
 * it with the no-argument constructor and then write fields by reflection. A key absent from the
 * JSON leaves that property's default (false, 0, 0.0 or null), while a lateinit property stays
 * unset. equals, hashCode and toString each visit the same full set of properties, and all three
 * read the lateinit ones, so those must be set first.
 */
package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.work.enums.EntityStateNet
import app.author.today.net.data.api.model.work.enums.PrivacyDownloadsNet
import app.author.today.net.data.api.model.work.enums.PrivacyWorkDisplayNet
import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.net.data.api.model.work.enums.WorkOrderStatusNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

/**
 * Every property is a var, so equals and hashCode follow the current field values. An instance
 * changed after being put in a HashSet or used as a HashMap key will hash to a different bucket
 * and can no longer be found there.
 */
class WorkDetailsNet {
	/**
	 * Reading this before Gson has set it throws UninitializedPropertyAccessException. That
	 * includes the reads in equals, hashCode and toString, and hashCode seeds its result from this
	 * value.
	 */
	@SerializedName("annotation")
	lateinit var annotation: String

	@SerializedName("authorNotes")
	var authorNotes: String? = null

	/**
	 * The JSON key is "atRecommendation" while the property is spelled aTRecommendation. Renaming
	 * the property keeps the mapping, because only the annotation string decides the key. Being a
	 * nullable Boolean, it keeps true, false and absent apart.
	 */
	@SerializedName("atRecommendation")
	var aTRecommendation: Boolean? = null

	/**
	 * A non-null Boolean with a default of false, so a missing key and an explicit false give the
	 * same value.
	 */
	@SerializedName("adultOnly")
	var adultOnly: Boolean = false

	@SerializedName("seriesId")
	var seriesId: Int? = null

	/**
	 * Compared in equals with List.equals, which checks size, order and element equality. [1, 2]
	 * and [2, 1] make two otherwise identical instances unequal.
	 */
	@SerializedName("seriesWorkIds")
	var seriesWorkIds: List<Int>? = null

	@SerializedName("seriesTitle")
	var seriesTitle: String? = null

	@SerializedName("seriesWorkNumber")
	var seriesWorkNumber: Int? = null

	@SerializedName("seriesNextWorkId")
	var seriesNextWorkId: Int? = null

	@SerializedName("isSeriesHidden")
	var isSeriesHidden: Boolean? = null

	@SerializedName("afterword")
	var afterword: String? = null

	/**
	 * A plain Int defaulting to 0. hashCode adds it directly rather than through a null check.
	 */
	@SerializedName("reviewCount")
	var reviewCount: Int = 0

	@SerializedName("tags")
	var tags: List<String>? = null

	/**
	 * Equality of this list rests on ChapterInfoNet's own equals, which decides whether two
	 * decoded chapter lists match.
	 */
	@SerializedName("chapters")
	var chapters: List<ChapterInfoNet>? = null

	@SerializedName("orderId")
	var orderId: Long? = null

	/**
	 * Gson fills this enum by matching the JSON string against WorkOrderStatusNet's serialized
	 * constant names. Being lateinit, it has no fallback value when the key is missing.
	 */
	@SerializedName("orderStatus")
	lateinit var orderStatus: WorkOrderStatusNet

	@SerializedName("orderStatusMessage")
	var orderStatusMessage: String? = null

	@SerializedName("contests")
	var contests: List<IdWithTitle>? = null

	/**
	 * The JSON key is "galleryImages", while the property name carries the Net suffix of its
	 * element type.
	 */
	@SerializedName("galleryImages")
	var galleryImageNets: List<WorkGalleryImageNet>? = null

	@SerializedName("booktrailerVideoUrl")
	var booktrailerVideoUrl: String? = null

	@SerializedName("genreId")
	var genreId: Int? = null

	@SerializedName("firstSubGenreId")
	var firstSubGenreId: Int? = null

	@SerializedName("secondSubGenreId")
	var secondSubGenreId: Int? = null

	@SerializedName("isExclusive")
	var isExclusive: Boolean = false

	@SerializedName("freeChapterCount")
	var freeChapterCount: Int? = null

	/**
	 * Defaults to 0, so a response without "id" yields a work whose id is 0 rather than a decoding
	 * failure.
	 */
	@SerializedName("id")
	var id: Int = 0

	@SerializedName("title")
	lateinit var title: String

	@SerializedName("coverUrl")
	var coverUrl: String? = null

	/**
	 * A lateinit Instant: unlike finishTime and the other nullable times below, it has no null
	 * state and must be present for equals, hashCode and toString to work.
	 */
	@SerializedName("lastModificationTime")
	lateinit var lastModificationTime: Instant

	@SerializedName("lastUpdateTime")
	lateinit var lastUpdateTime: Instant

	@SerializedName("finishTime")
	var finishTime: Instant? = null

	@SerializedName("isFinished")
	var isFinished: Boolean = false

	@SerializedName("textLength")
	var textLength: Int = 0

	@SerializedName("textLengthLastRead")
	var textLengthLastRead: Int = 0

	/**
	 * price and discount are non-null Doubles defaulting to 0.0. equals compares them with
	 * compareTo, not with !=.
	 */
	@SerializedName("price")
	var price: Double = 0.0

	@SerializedName("discount")
	var discount: Double = 0.0

	@SerializedName("workForm")
	lateinit var workForm: String

	@SerializedName("status")
	lateinit var status: WorkStatusNet

	@SerializedName("hiddenAuthorIds")
	var hiddenAuthorIds: List<Int>? = null

	@SerializedName("authorId")
	var authorId: Int = 0

	@SerializedName("authorFIO")
	lateinit var authorFIO: String

	@SerializedName("authorUserName")
	lateinit var authorUserName: String

	@SerializedName("originalAuthor")
	var originalAuthor: String? = null

	@SerializedName("translator")
	var translator: String? = null

	@SerializedName("coAuthorId")
	var coAuthorId: Int? = null

	@SerializedName("coAuthorFIO")
	var coAuthorFIO: String? = null

	@SerializedName("coAuthorUserName")
	var coAuthorUserName: String? = null

	@SerializedName("coAuthorConfirmed")
	var coAuthorConfirmed: Boolean? = null

	@SerializedName("secondCoAuthorId")
	var secondCoAuthorId: Int? = null

	@SerializedName("secondCoAuthorFIO")
	var secondCoAuthorFIO: String? = null

	@SerializedName("secondCoAuthorUserName")
	var secondCoAuthorUserName: String? = null

	@SerializedName("secondCoAuthorConfirmed")
	var secondCoAuthorConfirmed: Boolean? = null

	@SerializedName("isPurchased")
	var isPurchased: Boolean = false

	@SerializedName("userLikeId")
	var userLikeId: Int = 0

	@SerializedName("lastReadTime")
	var lastReadTime: Instant? = null

	@SerializedName("lastChapterId")
	var lastChapterId: Int? = null

	@SerializedName("lastChapterProgress")
	var lastChapterProgress: Double? = null

	@SerializedName("likeCount")
	var likeCount: Int = 0

	@SerializedName("commentCount")
	var commentCount: Int = 0

	@SerializedName("collectionCount")
	var collectionCount: Int = 0

	@SerializedName("rewardCount")
	var rewardCount: Int = 0

	@SerializedName("inLibraryCount")
	var inLibraryCount: Int = 0

	@SerializedName("inLibraryState")
	lateinit var inLibraryState: WorkInLibraryStateNet

	@SerializedName("addedToLibraryTime")
	var addedToLibraryTime: Instant? = null

	@SerializedName("privacyDisplay")
	lateinit var privacyDisplay: PrivacyWorkDisplayNet

	@SerializedName("state")
	lateinit var state: EntityStateNet

	@SerializedName("isDraft")
	var isDraft: Boolean = false

	@SerializedName("enableRedLine")
	var enableRedLine: Boolean = false

	@SerializedName("enableTTS")
	var enableTTS: Boolean = false

	@SerializedName("rewardsEnabled")
	var rewardsEnabled: Boolean = false

	@SerializedName("promoFragment")
	var promoFragment: Boolean = false

	@SerializedName("recommendations")
	var recommendations: List<WorkTileViewViewModelNet>? = null

	/**
	 * The JSON key is the plural "allowDownloads", while the property is allowDownload.
	 */
	@SerializedName("allowDownloads")
	var allowDownload: Boolean? = null

	@SerializedName("privacyDownloads")
	var privacyDownloads: PrivacyDownloadsNet? = null

	@SerializedName("downloadErrorMessage")
	var downloadErrorMessage: String? = null

	@SerializedName("format")
	lateinit var format: WorkFormatNet

	@SerializedName("reciter")
	var reciter: String? = null

	@SerializedName("linkedWork")
	var linkedWork: LinkedWorkNet? = null

	@SerializedName("marks")
	var marks: List<Int>? = null

	@SerializedName("purchaseTime")
	var purchaseTime: Instant? = null

	@SerializedName("likeTime")
	var likeTime: Instant? = null

	@SerializedName("markTime")
	var markTime: Instant? = null

	/**
	 * Compares every property in declaration order and returns false at the first difference, so
	 * two instances are equal only when all of them match. A change to the property list must be
	 * made here and in hashCode together.
	 */
	override fun equals(other: Any?): Boolean {
		// Identity shortcut: an instance equals itself without reading any field.
		if (this === other) return true
		// Kotlin classes are final by default, so this check admits only WorkDetailsNet instances
		// and smart-casts other for the comparisons below.
		if (other !is WorkDetailsNet) return false

		// For non-null String properties, != calls String.equals, so equality is by content. A
		// lateinit one that is unset on either side throws before any result is returned.
		if (annotation != other.annotation) return false
		if (authorNotes != other.authorNotes) return false
		if (aTRecommendation != other.aTRecommendation) return false
		if (adultOnly != other.adultOnly) return false
		if (seriesId != other.seriesId) return false
		if (seriesWorkIds != other.seriesWorkIds) return false
		if (seriesTitle != other.seriesTitle) return false
		if (seriesWorkNumber != other.seriesWorkNumber) return false
		if (seriesNextWorkId != other.seriesNextWorkId) return false
		if (isSeriesHidden != other.isSeriesHidden) return false
		if (afterword != other.afterword) return false
		if (reviewCount != other.reviewCount) return false
		if (tags != other.tags) return false
		// Lists such as chapters, contests and recommendations are equal only if their element
		// types' equals says so element by element.
		if (chapters != other.chapters) return false
		if (orderId != other.orderId) return false
		if (orderStatus != other.orderStatus) return false
		if (orderStatusMessage != other.orderStatusMessage) return false
		if (contests != other.contests) return false
		if (galleryImageNets != other.galleryImageNets) return false
		if (booktrailerVideoUrl != other.booktrailerVideoUrl) return false
		if (genreId != other.genreId) return false
		if (firstSubGenreId != other.firstSubGenreId) return false
		if (secondSubGenreId != other.secondSubGenreId) return false
		if (isExclusive != other.isExclusive) return false
		if (freeChapterCount != other.freeChapterCount) return false
		if (id != other.id) return false
		if (title != other.title) return false
		if (coverUrl != other.coverUrl) return false
		if (lastModificationTime != other.lastModificationTime) return false
		if (lastUpdateTime != other.lastUpdateTime) return false
		if (finishTime != other.finishTime) return false
		if (isFinished != other.isFinished) return false
		if (textLength != other.textLength) return false
		if (textLengthLastRead != other.textLengthLastRead) return false
		// compareTo on Double uses a total order, unlike IEEE comparison with !=. NaN compared
		// with NaN gives 0, so equal, while 0.0 compared with -0.0 gives 1, so unequal. This
		// matches Double.hashCode, which also tells 0.0 and -0.0 apart.
		if (price.compareTo(other.price) != 0) return false
		if (discount.compareTo(other.discount) != 0) return false
		if (workForm != other.workForm) return false
		if (status != other.status) return false
		if (hiddenAuthorIds != other.hiddenAuthorIds) return false
		if (authorId != other.authorId) return false
		if (authorFIO != other.authorFIO) return false
		if (authorUserName != other.authorUserName) return false
		if (originalAuthor != other.originalAuthor) return false
		if (translator != other.translator) return false
		if (coAuthorId != other.coAuthorId) return false
		if (coAuthorFIO != other.coAuthorFIO) return false
		if (coAuthorUserName != other.coAuthorUserName) return false
		if (coAuthorConfirmed != other.coAuthorConfirmed) return false
		if (secondCoAuthorId != other.secondCoAuthorId) return false
		if (secondCoAuthorFIO != other.secondCoAuthorFIO) return false
		if (secondCoAuthorUserName != other.secondCoAuthorUserName) return false
		if (secondCoAuthorConfirmed != other.secondCoAuthorConfirmed) return false
		if (isPurchased != other.isPurchased) return false
		if (userLikeId != other.userLikeId) return false
		if (lastReadTime != other.lastReadTime) return false
		if (lastChapterId != other.lastChapterId) return false
		// lastChapterProgress is a nullable Double and is compared with != here, not with
		// compareTo like price and discount.
		if (lastChapterProgress != other.lastChapterProgress) return false
		if (likeCount != other.likeCount) return false
		if (commentCount != other.commentCount) return false
		if (collectionCount != other.collectionCount) return false
		if (rewardCount != other.rewardCount) return false
		if (inLibraryCount != other.inLibraryCount) return false
		if (inLibraryState != other.inLibraryState) return false
		if (addedToLibraryTime != other.addedToLibraryTime) return false
		if (privacyDisplay != other.privacyDisplay) return false
		if (state != other.state) return false
		if (isDraft != other.isDraft) return false
		if (enableRedLine != other.enableRedLine) return false
		if (enableTTS != other.enableTTS) return false
		if (rewardsEnabled != other.rewardsEnabled) return false
		if (promoFragment != other.promoFragment) return false
		if (recommendations != other.recommendations) return false
		if (allowDownload != other.allowDownload) return false
		if (privacyDownloads != other.privacyDownloads) return false
		if (downloadErrorMessage != other.downloadErrorMessage) return false
		if (format != other.format) return false
		if (reciter != other.reciter) return false
		if (linkedWork != other.linkedWork) return false
		if (marks != other.marks) return false
		if (purchaseTime != other.purchaseTime) return false
		if (likeTime != other.likeTime) return false
		if (markTime != other.markTime) return false

		// Reached only when every one of the property comparisons above found no difference.
		return true
	}

	/**
	 * Folds each property into an Int with the multiply-by-31 scheme in the same order as equals.
	 * Every property equals compares is included, so equal instances give equal hashes.
	 */
	override fun hashCode(): Int {
		// Seeds the fold with the first property's hash. For example, with h as annotation's hash
		// and authorNotes null, the next line gives 31 * h + 0.
		var result = annotation.hashCode()
		// A null nullable property contributes 0, so null and a value whose hash is 0 add the same
		// amount at this step.
		result = 31 * result + (authorNotes?.hashCode() ?: 0)
		result = 31 * result + (aTRecommendation?.hashCode() ?: 0)
		// Boolean.hashCode on the JVM is 1231 for true and 1237 for false, so adultOnly = true
		// adds 1231 after the multiplication.
		result = 31 * result + adultOnly.hashCode()
		result = 31 * result + (seriesId?.hashCode() ?: 0)
		result = 31 * result + (seriesWorkIds?.hashCode() ?: 0)
		result = 31 * result + (seriesTitle?.hashCode() ?: 0)
		result = 31 * result + (seriesWorkNumber?.hashCode() ?: 0)
		result = 31 * result + (seriesNextWorkId?.hashCode() ?: 0)
		result = 31 * result + (isSeriesHidden?.hashCode() ?: 0)
		result = 31 * result + (afterword?.hashCode() ?: 0)
		// Int properties are added as their own value, since an Int's hash is the number itself.
		// Products that exceed Int range wrap around silently, which is harmless for a hash.
		result = 31 * result + reviewCount
		result = 31 * result + (tags?.hashCode() ?: 0)
		result = 31 * result + (chapters?.hashCode() ?: 0)
		result = 31 * result + (orderId?.hashCode() ?: 0)
		result = 31 * result + orderStatus.hashCode()
		result = 31 * result + (orderStatusMessage?.hashCode() ?: 0)
		result = 31 * result + (contests?.hashCode() ?: 0)
		result = 31 * result + (galleryImageNets?.hashCode() ?: 0)
		result = 31 * result + (booktrailerVideoUrl?.hashCode() ?: 0)
		result = 31 * result + (genreId?.hashCode() ?: 0)
		result = 31 * result + (firstSubGenreId?.hashCode() ?: 0)
		result = 31 * result + (secondSubGenreId?.hashCode() ?: 0)
		result = 31 * result + isExclusive.hashCode()
		result = 31 * result + (freeChapterCount?.hashCode() ?: 0)
		result = 31 * result + id
		result = 31 * result + title.hashCode()
		result = 31 * result + (coverUrl?.hashCode() ?: 0)
		result = 31 * result + lastModificationTime.hashCode()
		result = 31 * result + lastUpdateTime.hashCode()
		result = 31 * result + (finishTime?.hashCode() ?: 0)
		result = 31 * result + isFinished.hashCode()
		result = 31 * result + textLength
		result = 31 * result + textLengthLastRead
		// Double.hashCode mixes the bits of the value, so 0.0 and -0.0 hash differently, in line
		// with the compareTo check in equals.
		result = 31 * result + price.hashCode()
		result = 31 * result + discount.hashCode()
		result = 31 * result + workForm.hashCode()
		result = 31 * result + status.hashCode()
		result = 31 * result + (hiddenAuthorIds?.hashCode() ?: 0)
		result = 31 * result + authorId
		result = 31 * result + authorFIO.hashCode()
		result = 31 * result + authorUserName.hashCode()
		result = 31 * result + (originalAuthor?.hashCode() ?: 0)
		result = 31 * result + (translator?.hashCode() ?: 0)
		result = 31 * result + (coAuthorId?.hashCode() ?: 0)
		result = 31 * result + (coAuthorFIO?.hashCode() ?: 0)
		result = 31 * result + (coAuthorUserName?.hashCode() ?: 0)
		result = 31 * result + (coAuthorConfirmed?.hashCode() ?: 0)
		result = 31 * result + (secondCoAuthorId?.hashCode() ?: 0)
		result = 31 * result + (secondCoAuthorFIO?.hashCode() ?: 0)
		result = 31 * result + (secondCoAuthorUserName?.hashCode() ?: 0)
		result = 31 * result + (secondCoAuthorConfirmed?.hashCode() ?: 0)
		result = 31 * result + isPurchased.hashCode()
		result = 31 * result + userLikeId
		result = 31 * result + (lastReadTime?.hashCode() ?: 0)
		result = 31 * result + (lastChapterId?.hashCode() ?: 0)
		result = 31 * result + (lastChapterProgress?.hashCode() ?: 0)
		result = 31 * result + likeCount
		result = 31 * result + commentCount
		result = 31 * result + collectionCount
		result = 31 * result + rewardCount
		result = 31 * result + inLibraryCount
		result = 31 * result + inLibraryState.hashCode()
		result = 31 * result + (addedToLibraryTime?.hashCode() ?: 0)
		result = 31 * result + privacyDisplay.hashCode()
		result = 31 * result + state.hashCode()
		result = 31 * result + isDraft.hashCode()
		result = 31 * result + enableRedLine.hashCode()
		result = 31 * result + enableTTS.hashCode()
		result = 31 * result + rewardsEnabled.hashCode()
		result = 31 * result + promoFragment.hashCode()
		result = 31 * result + (recommendations?.hashCode() ?: 0)
		result = 31 * result + (allowDownload?.hashCode() ?: 0)
		result = 31 * result + (privacyDownloads?.hashCode() ?: 0)
		result = 31 * result + (downloadErrorMessage?.hashCode() ?: 0)
		result = 31 * result + format.hashCode()
		result = 31 * result + (reciter?.hashCode() ?: 0)
		result = 31 * result + (linkedWork?.hashCode() ?: 0)
		result = 31 * result + (marks?.hashCode() ?: 0)
		result = 31 * result + (purchaseTime?.hashCode() ?: 0)
		result = 31 * result + (likeTime?.hashCode() ?: 0)
		result = 31 * result + (markTime?.hashCode() ?: 0)
		// The final value depends on property order, so reordering these lines changes every hash.
		// It does not affect correctness as long as equals stays consistent.
		return result
	}

	/**
	 * Prints every property as name=value in declaration order. Lists and nested objects are
	 * rendered through their own toString.
	 */
	override fun toString(): String {
		// String templates read every property, so an unset lateinit one makes this throw rather
		// than print a placeholder. Nullable values print as "null".
		return "WorkDetailsNet(annotation=$annotation, authorNotes=$authorNotes, aTRecommendation=$aTRecommendation, adultOnly=$adultOnly, seriesId=$seriesId, seriesWorkIds=$seriesWorkIds, seriesTitle=$seriesTitle, seriesWorkNumber=$seriesWorkNumber, seriesNextWorkId=$seriesNextWorkId, isSeriesHidden=$isSeriesHidden, afterword=$afterword, reviewCount=$reviewCount, tags=$tags, chapters=$chapters, orderId=$orderId, orderStatus=$orderStatus, orderStatusMessage=$orderStatusMessage, contests=$contests, galleryImageNets=$galleryImageNets, booktrailerVideoUrl=$booktrailerVideoUrl, genreId=$genreId, firstSubGenreId=$firstSubGenreId, secondSubGenreId=$secondSubGenreId, isExclusive=$isExclusive, freeChapterCount=$freeChapterCount, id=$id, title=$title, coverUrl=$coverUrl, lastModificationTime=$lastModificationTime, lastUpdateTime=$lastUpdateTime, finishTime=$finishTime, isFinished=$isFinished, textLength=$textLength, textLengthLastRead=$textLengthLastRead, price=$price, discount=$discount, workForm=$workForm, status=$status, hiddenAuthorIds=$hiddenAuthorIds, authorId=$authorId, authorFIO=$authorFIO, authorUserName=$authorUserName, originalAuthor=$originalAuthor, translator=$translator, coAuthorId=$coAuthorId, coAuthorFIO=$coAuthorFIO, coAuthorUserName=$coAuthorUserName, coAuthorConfirmed=$coAuthorConfirmed, secondCoAuthorId=$secondCoAuthorId, secondCoAuthorFIO=$secondCoAuthorFIO, secondCoAuthorUserName=$secondCoAuthorUserName, secondCoAuthorConfirmed=$secondCoAuthorConfirmed, isPurchased=$isPurchased, userLikeId=$userLikeId, lastReadTime=$lastReadTime, lastChapterId=$lastChapterId, lastChapterProgress=$lastChapterProgress, likeCount=$likeCount, commentCount=$commentCount, collectionCount=$collectionCount, rewardCount=$rewardCount, inLibraryCount=$inLibraryCount, inLibraryState=$inLibraryState, addedToLibraryTime=$addedToLibraryTime, privacyDisplay=$privacyDisplay, state=$state, isDraft=$isDraft, enableRedLine=$enableRedLine, enableTTS=$enableTTS, rewardsEnabled=$rewardsEnabled, promoFragment=$promoFragment, recommendations=$recommendations, allowDownload=$allowDownload, privacyDownloads=$privacyDownloads, downloadErrorMessage=$downloadErrorMessage, format=$format, reciter=$reciter, linkedWork=$linkedWork, marks=$marks, purchaseTime=$purchaseTime, likeTime=$likeTime, markTime=$markTime)"
	}
}
