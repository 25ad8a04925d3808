// Stand-in for the API server's JSON views: builds the answers in the shapes of the app's DTOs
// (net.data.api.model.*, Gson names) from StubState.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant

/** A JSON object from pairs; null values are left out (the app's Instant adapter can't take JSON null). */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> if (v != null) add(k, el(v)) }
}

fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Instant -> JsonPrimitive(v.toString())
    is Iterable<*> -> JsonArray().apply { v.forEach { add(el(it)) } }
    else -> JsonPrimitive(v.toString())
}

class Views(private val state: StubState, private val baseUrl: () -> String) {

    private fun format(w: Work) = if (w.audio) "Audiobook" else "EBook"
    private fun cover(w: Work) = "${baseUrl()}content/covers/${w.id}.png"
    private fun libState(w: Work, user: Account?) = user?.library?.get(w.id)?.state ?: "None"

    fun seriesNext(w: Work): Int? = w.series?.let { s ->
        state.works.filter { it.series === s && (it.seriesOrder ?: 0) > (w.seriesOrder ?: 0) }
            .minByOrNull { it.seriesOrder ?: 0 }?.id
    }

    fun tile(w: Work) = obj(
        "id" to w.id, "title" to w.title, "coverUrl" to cover(w), "authorId" to w.author.id,
        "authorFIO" to w.author.fio, "authorUserName" to w.author.userName, "coAuthorConfirmed" to false,
        "secondCoAuthorConfirmed" to false, "discount" to w.discount, "price" to w.price,
        "lastModificationTime" to w.lastModificationTime, "finishTime" to w.finishTime, "finished" to w.finished,
        "isExclusive" to w.isExclusive, "status" to w.status, "format" to format(w),
    )

    fun chapterInfo(c: Chapter, w: Work, user: Account?) = if (w.audio) obj(
        "id" to c.id, "workId" to w.id, "title" to c.title, "sortOrder" to c.sortOrder,
        "isAvailable" to state.isAvailable(w, c, user), "duration" to c.duration, "uploadTime" to c.lastModificationTime,
    ) else obj(
        "id" to c.id, "workId" to w.id, "title" to c.title, "sortOrder" to c.sortOrder,
        "isAvailable" to state.isAvailable(w, c, user), "isDraft" to c.isDraft, "textLength" to c.length,
        "publishTime" to c.publishTime, "lastModificationTime" to c.lastModificationTime,
    )

    fun chapters(w: Work, user: Account?) = w.chapters.map { chapterInfo(it, w, user) }

    /** WorkMetaInfoNet: the work as this reader sees it (its seriesOrder zero-based, the details' seriesWorkNumber one-based). */
    fun meta(w: Work, user: Account?): JsonObject {
        val lib = user?.library?.get(w.id)
        val progress = user?.progress?.get(w.id)
        val like = user?.likes?.get(w.id)
        val marks = user?.marks?.get(w.id)
        return obj(
            "id" to w.id, "title" to w.title, "coverUrl" to cover(w),
            "lastModificationTime" to w.lastModificationTime, "lastUpdateTime" to w.lastModificationTime,
            "finishTime" to w.finishTime, "isFinished" to w.finished, "textLength" to w.textLength,
            "textLengthLastRead" to ((progress?.workProgress ?: 0.0) * w.textLength).toInt(),
            "price" to w.price, "discount" to w.discount, "workForm" to w.form, "status" to w.status,
            "authorId" to w.author.id, "authorFIO" to w.author.fio, "authorUserName" to w.author.userName,
            "coAuthorConfirmed" to false, "secondCoAuthorConfirmed" to false,
            "isPurchased" to (user?.purchased?.containsKey(w.id) == true), "userLikeId" to (like?.voteId ?: 0),
            "lastReadTime" to progress?.time, "lastChapterId" to progress?.chapterId,
            "lastChapterProgress" to progress?.chapterProgress, "likeCount" to w.likeCount, "commentCount" to 0,
            "collectionCount" to 0, "rewardCount" to 0, "inLibraryState" to (lib?.state ?: "None"),
            "addedToLibraryTime" to lib?.addedTime, "privacyDisplay" to "All", "state" to "Default",
            "seriesId" to w.series?.id, "seriesOrder" to w.seriesOrder?.minus(1), "seriesTitle" to w.series?.title,
            "seriesNextWorkId" to seriesNext(w), "genreId" to w.genreId, "isDraft" to false, "adultOnly" to false,
            "enableRedLine" to false, "enableTTS" to !w.audio, "rewardsEnabled" to false, "format" to format(w),
            "reciter" to w.reciter, "marks" to marks?.first, "purchaseTime" to user?.purchased?.get(w.id),
            "likeTime" to like?.time, "markTime" to marks?.second,
        )
    }

    /** WorkDetailsNet: meta info plus the book page's own fields. */
    fun details(w: Work, user: Account?, recommendationsCount: Int): JsonObject = meta(w, user).apply {
        val series = w.series
        val seriesWorks = state.works.filter { series != null && it.series === series }.sortedBy { it.seriesOrder }
        listOf(
            "annotation" to w.annotation, "atRecommendation" to w.recommended, "reviewCount" to 0,
            "seriesWorkIds" to seriesWorks.takeIf { series != null }?.map { it.id },
            "seriesWorkNumber" to w.seriesOrder,
            "isSeriesHidden" to (series != null && user?.hiddenSeries?.containsKey(series.id) == true),
            "tags" to w.tags, "chapters" to chapters(w, user), "orderStatus" to "None",
            "contests" to w.contestIds.map { obj("id" to it, "title" to state.contests[it]) },
            "galleryImages" to w.galleryImages.map {
                obj("id" to "${w.id}-$it", "caption" to it, "url" to "${baseUrl()}content/gallery/${w.id}/$it.png", "height" to 1, "width" to 1)
            }, "isExclusive" to w.isExclusive, "freeChapterCount" to w.freeChapterCount,
            "hiddenAuthorIds" to listOf(w.author.id).filter { user?.hiddenAuthors?.containsKey(it) == true },
            "inLibraryCount" to state.accounts.count { it.library.containsKey(w.id) },
            "promoFragment" to w.promoFragment, "allowDownloads" to w.allowDownloads,
            "privacyDownloads" to if (w.allowDownloads) "All" else "Disable",
            "linkedWork" to w.linkedWorkId?.let { state.work(it) }?.let { obj("id" to it.id, "title" to it.title, "format" to format(it)) },
            "recommendations" to recommendations(w, -1, recommendationsCount, user).map(::tile),
        ).forEach { (k, v) -> if (v != null) add(k, el(v)) }
    }

    /** CatalogueWorkViewModelNet. */
    fun catalogueItem(w: Work, user: Account?, withMarks: Boolean) = obj(
        "id" to w.id, "title" to w.title, "annotation" to w.annotation, "authorId" to w.author.id,
        "authorFIO" to w.author.fio, "authorUserName" to w.author.userName, "coAuthorConfirmed" to false,
        "seriesId" to w.series?.id?.toString(), "seriesTitle" to w.series?.title, "publishTime" to w.publishTime,
        "lastModificationTime" to w.lastModificationTime, "finishTime" to w.finishTime, "isDraft" to false,
        "formEnum" to w.form, "genreId" to w.genreId, "adultOnly" to false, "tags" to w.tags, "coverUrl" to cover(w),
        "viewCount" to w.viewCount, "commentCount" to 0, "reviewCount" to 0, "textLength" to w.textLength,
        "likeCount" to w.likeCount, "showAuthor" to true, "price" to w.price, "discount" to w.discount,
        "status" to w.status, "isExclusive" to w.isExclusive, "format" to format(w),
        "marks" to if (withMarks) user?.marks?.get(w.id)?.first.orEmpty() else null,
        "isLiked" to user?.let { it.likes.containsKey(w.id) }, "workInLibraryState" to user?.let { libState(w, it) },
    )

    /** Works not hidden by this reader (hidden authors and series). */
    fun visible(user: Account?): List<Work> = state.works.filter { w ->
        user == null || (!user.hiddenAuthors.containsKey(w.author.id) && w.series?.let { user.hiddenSeries.containsKey(it.id) } != true)
    }

    /** Same genre first, then the rest, by likes; format -1 any, 1 e-book, 2 audiobook. */
    fun recommendations(w: Work, format: Int, count: Int, user: Account?): List<Work> = visible(user)
        .filter { it.id != w.id && (format == -1 || (format == 2) == it.audio) }
        .sortedWith(compareBy<Work> { it.genreId != w.genreId }.thenByDescending { it.likeCount })
        .take(count)

    fun voteInfo(w: Work, user: Account) = obj(
        "workId" to w.id, "voteId" to user.likes[w.id]?.voteId, "likeCount" to w.likeCount,
        "isLiked" to user.likes.containsKey(w.id),
    )

    fun userInfo(a: Account) = obj(
        "time" to state.now(), "id" to a.id, "userName" to a.userName, "fio" to a.fio, "email" to a.email,
        "avatarUrl" to "${baseUrl()}content/avatars/${a.id}.png", "sex" to "None", "roles" to a.roles,
        "workPreferencesPreset" to a.preset, "isBanned" to false, "emailConfirmed" to true, "isDeleted" to false,
        "isDisabled" to false, "notificationSettings" to a.notificationSettings, "hideDislike" to a.hideDislike,
        "hideFinished" to a.hideFinished, "ignoredGenreIds" to a.ignoredGenreIds, "selectedGenreIds" to a.selectedGenreIds,
        "disableSeriesAfterword" to false, "reputation" to 0, "giftsEnabled" to false,
    )

    fun libraryCounts(a: Account, into: JsonObject) {
        val states = a.library.values.map { it.state }
        into.addProperty("readingCount", states.count { it == "Reading" })
        into.addProperty("savedCount", states.count { it == "Saved" })
        into.addProperty("finishedCount", states.count { it == "Finished" })
        into.addProperty("purchasedCount", a.purchased.size)
        into.addProperty("totalCount", a.library.size)
    }

    fun enumList(values: List<List<String>>) = values.map { (v, t) -> obj("value" to v, "title" to t, "mobileTitle" to t) }
}
