/*
 * Converts catalogue works between three shapes: network results, cached database rows and the
 * domain CatalogueItem shown in the catalogue. Network results can be stored with
 * toCatalogueWorkDbs and later read back through toCatalogueItems, or they can be turned straight
 * into items with toCatalogueItemsFromNet. Both item builders share the cover and genre helpers.
 * They also take the same two lookups: one from work id to purchase info and one from mark id to
 * mark. Nullable network fields get defaults here, so stored rows and items always carry a library
 * state, a marks list and a liked flag.
 */
package app.author.today.search_catalogue_impl.data.converters

import app.author.today.converter.getPrimaryAuthorsFromCatalogue
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.converter.enums.dbToWorkLibraryStatus
import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkInLibraryState
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.converter.enums.netToWorkFormat
import app.author.today.converter.enums.netToWorkLibraryStatus
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.api.model.search.CatalogueWorkViewModelNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkDb
import kotlinx.datetime.Instant

/**
 * A null cover path gives null, with no URL built; a present path is passed through
 * PathBuilder.buildContentUrl.
 */
private fun buildCoverUrl(coverUrl: String?): String? {
    return coverUrl?.let { PathBuilder.buildContentUrl(it) }
}

/**
 * The main genre always comes first, followed by whichever subgenres are present, in order, with
 * nulls skipped. For example, genre 5 with subgenres null and 9 gives [5, 9], so the list holds
 * one to three ids.
 */
private fun collectGenreIds(
    firstGenreId: Int,
    secondGenreId: Int?,
    thirdGenreId: Int?,
): List<Int> {
    return buildList {
        add(firstGenreId)
        secondGenreId?.let { add(it) }
        thirdGenreId?.let { add(it) }
    }
}

/**
 * Joins genre ids with hyphens, for example ids 3, 7 and 12 give "3-7-12". An empty genre list
 * gives an empty string.
 */
internal fun getIgnoredList(genres: List<CommonGenreItem>): String {
    return genres.joinToString("-") { "${it.id}" }
}

/**
 * Builds items from cached rows, whose library state, format and status are already database enums
 * and are mapped back to domain values here.
 */
internal fun List<CatalogueWorkDb>.toCatalogueItems(
    worksWithStatuses: Map<Int, WorkMetaInfoDb>,
    allMarks: Map<Int, MarkEntity>,
): List<CatalogueItem> {
    return map { generalInformationDto ->
        val coverUrl = buildCoverUrl(generalInformationDto.coverUrl)
        // Only the author and co-author names that are not null are kept, so a work without a
        // co-author gets a one-name list.
        val authorsNames = listOfNotNull(
            generalInformationDto.authorFio,
            generalInformationDto.coAuthorFio
        )
        val genres = collectGenreIds(
            firstGenreId = generalInformationDto.genreId,
            secondGenreId = generalInformationDto.firstSubgenreId,
            thirdGenreId = generalInformationDto.secondSubgenreId
        )
        // A work missing from worksWithStatuses counts as not purchased, because comparing with
        // true turns a null lookup into false.
        val isPurchased = worksWithStatuses[generalInformationDto.workId]?.isPurchased == true
        // isFinished is true whenever finishTime is set, and suspended is true only for
        // WorkStatusDb.Suspended. Mark ids that have no entry in allMarks are dropped rather than
        // failing.
        CatalogueItem(
            workId = generalInformationDto.workId,
            title = generalInformationDto.title,
            coverUrl = coverUrl,
            authorsFios = authorsNames,
            description = generalInformationDto.annotation.orEmpty(),
            genres = genres,
            isFinished = generalInformationDto.finishTime != null,
            price = generalInformationDto.price,
            discount = generalInformationDto.discount,
            purchased = isPurchased,
            likesCount = generalInformationDto.likeCount,
            workLength = generalInformationDto.textLength,
            viewsCount = generalInformationDto.viewCount,
            isExclusive = generalInformationDto.isExclusive,
            inLibraryStatus = generalInformationDto.inLibraryState.dbToWorkLibraryStatus(),
            format = generalInformationDto.format.dbToWorkFormat(),
            suspended = generalInformationDto.status == WorkStatusDb.Suspended,
            marks = generalInformationDto.marks.mapNotNull { allMarks[it] },
            isLiked = generalInformationDto.isLiked
        )
    }
}

/**
 * Performs the same mapping as toCatalogueItems, but reads the network model directly, so library
 * state, marks and the liked flag may be null and need defaults.
 */
internal fun List<CatalogueWorkViewModelNet>.toCatalogueItemsFromNet(
    worksWithStatuses: Map<Int, WorkMetaInfoDb>,
    allMarks: Map<Int, MarkEntity>,
): List<CatalogueItem> {
    return map { generalInformationDto ->
        val coverUrl = buildCoverUrl(generalInformationDto.coverUrl)
        // Author names come from getPrimaryAuthorsFromCatalogue, not from the raw author and
        // co-author fields used for cached rows.
        val authorsNames = generalInformationDto.getPrimaryAuthorsFromCatalogue().map { it.fio }
        val genres = collectGenreIds(
            firstGenreId = generalInformationDto.genreId,
            secondGenreId = generalInformationDto.firstSubGenreId,
            thirdGenreId = generalInformationDto.secondSubGenreId
        )
        val isPurchased = worksWithStatuses[generalInformationDto.id]?.isPurchased == true
        // A null library state becomes WorkLibraryStatus.None, null marks become an empty list and
        // a null isLiked becomes false. These match the defaults that toCatalogueWorkDbs writes,
        // so both paths give the same item for the same work.
        CatalogueItem(
            workId = generalInformationDto.id,
            title = generalInformationDto.title,
            coverUrl = coverUrl,
            authorsFios = authorsNames,
            description = generalInformationDto.annotation.orEmpty(),
            genres = genres,
            isFinished = generalInformationDto.finishTime != null,
            price = generalInformationDto.price,
            discount = generalInformationDto.discount,
            purchased = isPurchased,
            likesCount = generalInformationDto.likeCount,
            workLength = generalInformationDto.textLength,
            viewsCount = generalInformationDto.viewCount,
            isExclusive = generalInformationDto.isExclusive,
            inLibraryStatus = generalInformationDto.workInLibraryState?.netToWorkLibraryStatus()
                ?: WorkLibraryStatus.None,
            format = generalInformationDto.format.netToWorkFormat(),
            suspended = generalInformationDto.status == WorkStatusNet.Suspended,
            marks = generalInformationDto.marks?.mapNotNull { allMarks[it] }.orEmpty(),
            isLiked = generalInformationDto.isLiked == true
        )
    }
}

/**
 * Every row in one call gets the same userId and the same updateDate as lastUpdate. Most fields
 * are copied unchanged. Status, format and library state are converted to database enums, and null
 * marks and a null isLiked are replaced with an empty list and false.
 */
internal fun List<CatalogueWorkViewModelNet>.toCatalogueWorkDbs(
    userId: Int,
    updateDate: Instant,
): List<CatalogueWorkDb> {
    return map { work ->
        CatalogueWorkDb(
            userId = userId,
            workId = work.id,
            lastUpdate = updateDate,
            title = work.title,
            annotation = work.annotation,
            authorId = work.authorId,
            authorFio = work.authorFio,
            authorUsername = work.authorUserName,
            originalAuthor = work.originalAuthor,
            coAuthorId = work.coAuthorId,
            coAuthorFio = work.coAuthorFIO,
            coAuthorUsername = work.coAuthorUserName,
            coAuthorConfirmed = work.coAuthorConfirmed,
            seriesId = work.seriesId,
            seriesTitle = work.seriesTitle,
            publishTime = work.publishTime,
            lastModificationTime = work.lastModificationTime,
            finishTime = work.finishTime,
            isDraft = work.isDraft,
            form = work.form,
            genreId = work.genreId,
            firstSubgenreId = work.firstSubGenreId,
            secondSubgenreId = work.secondSubGenreId,
            adultOnly = work.adultOnly,
            tags = work.tags,
            coverUrl = work.coverUrl,
            viewCount = work.viewCount,
            commentCount = work.commentCount,
            reviewCount = work.reviewCount,
            textLength = work.textLength,
            likeCount = work.likeCount,
            showAuthor = work.showAuthor,
            price = work.price,
            discount = work.discount,
            status = work.status.netToDbWorkStatus(),
            isExclusive = work.isExclusive,
            format = work.format.netToDbWorkFormat(),
            marks = work.marks.orEmpty(),
            isLiked = work.isLiked ?: false,
            inLibraryState = work.workInLibraryState?.netToDbWorkInLibraryState()
                ?: WorkInLibraryStateDb.None
        )
    }
}
