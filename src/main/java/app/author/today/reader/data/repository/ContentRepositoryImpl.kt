/*
 * Loads the text of one chapter of a work for the reader and shows cached data first. It then
 * syncs work meta info, reading progress and chapter text from the network and reports the result.
 * loadContent drives a Flow: getLocalContentData builds ContentData from the database, and
 * updateContentFromNet refreshes meta info and progress, checks access rules, computes an update
 * status and downloads changed chapters. The three mutable fields hold state for the most recently
 * opened work and are shared across calls. Each loadContent call reads local data before the
 * network sync, so onNewWorkOpened runs before updateWorkMetaInfo can complete a pending history
 * save.
 */
package app.author.today.reader.data.repository

import app.author.today.converter.getPrimaryAuthors
import app.author.today.converter.netToDbEntity
import app.author.today.converter.netToDomain
import app.author.today.converter.netToReaderStats
import app.author.today.converter.toDomain
import app.author.today.converter.toNet
import app.author.today.converter.toReaderStats
import app.author.today.core.extensions.now
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.core_shared_entities.entity.work.ChapterInfo.EBookChapterInfo
import app.author.today.core_shared_entities.entity.work.ReaderStats
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.profile.data.ProfileManager
import app.author.today.reader.data.old_reader_data_source.SaveHistoryRepository
import app.author.today.reader.data.old_reader_data_source.WorkDataRepository
import app.author.today.reader.data.old_reader_data_source.model.OfflineUnavailableException
import app.author.today.reader.data.repository.reader_stats.ReaderStatsHelper
import app.author.today.reader.domain.entity.content.ContentData
import app.author.today.reader.domain.entity.content.ContentException
import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.work_use_cases.data.errors.WorkLawRestrictedException
import app.author.today.work_use_cases.domain.CheckWorkForRestrictions
import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork
import io.github.aakira.napier.Napier
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Instant
import app.author.today.net.R as NetRes
import app.author.today.reader.R as ReaderRes

/**
 * The fields below are plain vars that are kept between loadContent calls, so the instance
 * remembers only the last work it opened.
 */
internal class ContentRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val profileManager: ProfileManager,
    private val readerStatsRepository: ReaderStatsRepository,
    private val workDataRepository: WorkDataRepository,
    private val detailsDao: WorkDetailsDao,

    private val saveHistoryRepository: SaveHistoryRepository,
    private val saveInterestingWork: SaveInterestingWork,
    private val isDemoUser: IsDemoUser,
    private val startDestinationDataRepository: StartDestinationDataManager,
    private val readerStatsHelper: ReaderStatsHelper,
    private val userLibraryDao: UserLibraryDao,
    private val checkWorkForRestrictions: CheckWorkForRestrictions,
    private val resourceProvider: ResourceProvider,
) : ContentRepository {
    /**
     * Meta info for lastOpenedWorkId. onNewWorkOpened sets it from the library database, where it
     * may be null, and updateWorkMetaInfo overwrites it from the network. While it is null,
     * getLocalContentData returns null and appendAuthorName appends nothing.
     */
    private var workMetaInfo: WorkMetaInfo? = null
    /**
     * isDifferentWork compares against this value, so the first request for any work id other than
     * -1 runs onNewWorkOpened.
     */
    private var lastOpenedWorkId: Int = -1

    /**
     * onNewWorkOpened sets this when the work had no library row. The next updateWorkMetaInfo then
     * saves history, inserts the row and clears the flag.
     */
    private var workInfoPending: Boolean = false

    /**
     * Emits, in order: cached Data if any, BackgroundLoading(true), then either fresh Data or
     * cached Data with an error or update dialog, always ending the loading state before the last
     * Data. Without cached data, every error reaches the collector. With cached data, only the
     * error types listed in the catch do.
     */
    override suspend fun loadContent(
        workId: Int,
        chapterId: Int?,
        withProgressCheck: Boolean,
        showLoadingText: (String?) -> Unit,
    ): Flow<GetContent.ContentState> = flow {
        // Also runs onNewWorkOpened when workId differs from the last opened work.
        var savedContentData = getLocalContentData(workId, chapterId)

        if (savedContentData != null) {
            emit(GetContent.ContentState.Data(savedContentData))
        }

        emit(GetContent.ContentState.BackgroundLoading(true))

        try {
            // Passing "no cache" as rethrowSyncExceptions makes network failures throw instead of
            // turning into a status, because there is nothing else to show.
            val netStatus = updateContentFromNet(workId, chapterId, withProgressCheck, savedContentData == null, showLoadingText)

            if (savedContentData == null) {
                // The network sync should have stored the chapter text. If the database still
                // cannot produce content, SyncException is thrown.
                savedContentData = getLocalContentData(workId, chapterId) ?: throw ContentException.SyncException()

                emit(GetContent.ContentState.BackgroundLoading(false))

                emit(GetContent.ContentState.Data(savedContentData))
            } else {
                // Cached content is already on screen here, so each branch only decides what to
                // show next.
                when (netStatus) {
                    is GetContent.NetUpdateStatus.Error -> {
                        emit(GetContent.ContentState.BackgroundLoading(false))

                        emit(
                            GetContent.ContentState.NonCriticalError(
                                workInfoWasLoaded = netStatus.workInfoWasLoaded,
                                error = netStatus.e,
                            ),
                        )

                        // The network sync may have added or reordered chapters. Only the
                        // prev/next ids are refreshed, while the displayed text stays as it was.
                        savedContentData = updateNearChapterIdsIfNeed(workId, chapterId, savedContentData)

                        emit(GetContent.ContentState.Data(savedContentData))
                    }

                    GetContent.NetUpdateStatus.NoUpdates -> {
                        emit(GetContent.ContentState.BackgroundLoading(false))

                        savedContentData = updateNearChapterIdsIfNeed(workId, chapterId, savedContentData)

                        emit(GetContent.ContentState.Data(savedContentData))
                    }

                    is GetContent.NetUpdateStatus.HasUpdate -> {
                        // The collector completes this deferred with the user's choice. The flow
                        // suspends at await until then, and both null and false count as declined.
                        val applyUpdate = CompletableDeferred<Boolean?>()

                        savedContentData = updateNearChapterIdsIfNeed(workId, chapterId, savedContentData)

                        emit(GetContent.ContentState.Data(savedContentData))

                        emit(GetContent.ContentState.UpdateDialog(netStatus.type, applyUpdate))

                        val updateAccepted = applyUpdate.await()

                        emit(GetContent.ContentState.BackgroundLoading(false))

                        if (updateAccepted != true) {
                            emit(GetContent.ContentState.Data(savedContentData))
                        } else {
                            // A progress update may move the reader to another chapter. A
                            // text-only update reloads the requested chapterId, where null means
                            // the chapter stored in local stats.
                            val newChapterId =
                                when (val updateType = netStatus.type) {
                                    is GetContent.UpdateTypes.HasNewProgressAndText -> updateType.newChapterId
                                    is GetContent.UpdateTypes.HasNewProgress -> updateType.newChapterId
                                    else -> chapterId
                                }

                            val contentData = getLocalContentData(workId, newChapterId)

                            emit(GetContent.ContentState.BackgroundLoading(false))

                            // Falls back to the cached content if the database cannot build the
                            // new chapter.
                            emit(GetContent.ContentState.Data(contentData ?: savedContentData))
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // With no cache, there is nothing to fall back to, so the error goes to the collector.
            if (savedContentData == null) {
                throw e
            }
            // These errors block the chapter itself: payment, a missing or hidden chapter, a
            // demo-user restriction, or an age restriction. Cached text is not shown for them.
            if (e is ContentException.PurchaseRequiredException ||
                e is ContentException.SyncChapterException ||
                e is ServerError.NotFoundInternalServerError ||
                e is ContentException.AdultOnlyException
            ) {
                throw e
            }

            // Any other failure is swallowed and the cached content is shown again.
            emit(GetContent.ContentState.BackgroundLoading(false))

            emit(GetContent.ContentState.Data(savedContentData))
        }

        // Reached only when no exception escaped the block above.
        updateLastReadTime(workId)
    }

    /**
     * Rewrites the library row with the current time as lastReadTime. Works that are not in the
     * user's library are left untouched.
     */
    private suspend fun updateLastReadTime(workId: Int) {
        val userId = accountManager.userId

        val workInLibraryDb = userLibraryDao.getWorkInfo(workId, userId)

        if (workInLibraryDb != null) {
            userLibraryDao.insert(workInLibraryDb.copy(lastReadTime = now()))
        }
    }

    /**
     * Returns NoUpdates, HasUpdate or Error, or throws. Order matters: meta info and age gate,
     * then local and remote stats, restrictions, progress comparison, chapter visibility,
     * text-change merge, purchase check, and last the download. workInfoWasLoaded becomes true
     * only after every check has passed, and it is carried in Error statuses.
     */
    private suspend fun updateContentFromNet(
        workId: Int,
        chapterId: Int?,
        withProgressCheck: Boolean,
        rethrowSyncExceptions: Boolean,
        showLoadingText: (String) -> Unit,
    ): GetContent.NetUpdateStatus {
        var workInfoWasLoaded: Boolean = false

        return try {
            showLoadingText(resourceProvider.getString(ReaderRes.string.r0))

            val userId: Int = accountManager.userId

            // With a progress check, meta info is always refreshed from the network. Otherwise the
            // library copy is used, and the network is called only when that copy is missing.
            val workMetaInfo =
                if (withProgressCheck) updateWorkMetaInfo(userId, workId) else getWorkMetaInfoAndDownloadIfNotExist(userId, workId)

            // Demo users get NotFoundInternalServerError and anonymous users get
            // AdultOnlyException. Both are rethrown by the catch below and by loadContent.
            if (workMetaInfo.adultOnly) {
                if (isDemoUser.isDemoUser()) {
                    throw ServerError.NotFoundInternalServerError(
                        message = resourceProvider.getString(NetRes.string.J),
                        call = "reader demo user",
                    )
                }

                if (!accountManager.isLoggedIn) {
                    throw ContentException.AdultOnlyException
                }
            }

            var updateStatus: GetContent.NetUpdateStatus = GetContent.NetUpdateStatus.NoUpdates

            val (savedReaderStats, readerStats) = getLocalAndRemoteReaderStats(workId, chapterId, userId)

            // The explicit argument wins, then the locally saved chapter, then the remote one. For
            // example, chapterId null, local chapter 12 and remote chapter 15 give 12.
            val currentChapterId: Int = chapterId ?: savedReaderStats?.chapterId ?: readerStats.chapterId

            var showNoLastChapterError: Boolean = false

            // A chapter id of 0 is treated as no last chapter.
            val lastChapterId: Int? = (workMetaInfo.lastChapterId ?: readerStats.chapterId).takeIf { it != 0 }

            // Checked only when remote progress is newer. If the last chapter is missing from the
            // server's e-book chapters, the progress comparison is skipped and the method may end
            // with LastReadChapterNotFound.
            if (withProgressCheck && lastChapterId != null && isRemoteNewer(readerStats, savedReaderStats)) {
                val lastChapterExistsOnServer = readerStats.chapters.filterIsInstance<EBookChapterInfo>().any { it.id == lastChapterId }

                if (!lastChapterExistsOnServer) {
                    showNoLastChapterError = true
                }
            }

            // WorkLawRestrictedException is not in the rethrow list below, so the catch turns it
            // into a thrown error, an Error status or NoUpdates, depending on the flags.
            if (!checkRestrictions(workId, userId, workMetaInfo)) {
                throw WorkLawRestrictedException()
            }

            // Maps chapter id to the time the local copy was last updated. It is used both to
            // detect text changes and to choose the chapters to download.
            val chapterIdsWithLastUpdateDate = workDataRepository.getChapterIdsWithLastUpdateDateFromDb(workId, userId).toMap()

            if (withProgressCheck && !showNoLastChapterError) {
                showLoadingText(resourceProvider.getString(ReaderRes.string.s0))

                updateStatus = computeUpdateStatus(readerStats, savedReaderStats)
            }

            // Finds the current chapter. Drafts count only for the work's authors and co-authors
            // or for staff, so a hidden draft behaves like a missing chapter.
            val neighbourChapters =
                readerStats.chapters.filterIsInstance<EBookChapterInfo>().firstOrNull {
                    if (it.id == currentChapterId) {
                        if (it.isDraft) {
                            if (isWorkContributor(userId, workMetaInfo)) {
                                true
                            } else {
                                hasStaffRole()
                            }
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                }

            // Always rethrown by the catch and by loadContent. It also guarantees that
            // mergeUpdateStatus finds the current chapter.
            if (neighbourChapters == null) {
                throw ContentException.SyncChapterException()
            }

            // Text length is stored only for works that have a library status.
            if (readerStats.workInLibraryState != WorkLibraryStatus.None) {
                readerStatsRepository.updateTextLengthInCurrentWork(readerStats = readerStats)
            }

            // Can turn NoUpdates into HasNewText, even when the progress comparison above was
            // skipped.
            updateStatus = mergeUpdateStatus(chapterIdsWithLastUpdateDate, currentChapterId, readerStats, updateStatus)

            // Draft works skip the purchase check. For others, the current chapter must be marked
            // available.
            if (!workMetaInfo.isDraft) {
                val isPurchaseRequired =
                    readerStats.chapters.filterIsInstance<EBookChapterInfo>().firstOrNull { it.isAvailable && it.id == currentChapterId } ==
                        null

                if (isPurchaseRequired) {
                    throw ContentException.PurchaseRequiredException(
                        workMetaInfo.price,
                        workMetaInfo.discount,
                        workMetaInfo.status,
                    )
                }
            }

            workInfoWasLoaded = true

            // Runs only after the purchase check, so a reader who cannot access the chapter never
            // starts a text download.
            downloadText(chapterIdsWithLastUpdateDate, workId, currentChapterId, readerStats, workMetaInfo, showLoadingText)

            // Chapters marked unavailable are passed to workDataRepository.fetchChapterContents.
            val changedChapters =
                readerStats.chapters.filterIsInstance<EBookChapterInfo>().filter { !it.isAvailable }

            cacheChapters(readerStats.workId, changedChapters)

            // LastReadChapterNotFound is reported only when no text update was found. A HasNewText
            // status takes precedence over it.
            if (updateStatus == GetContent.NetUpdateStatus.NoUpdates && showNoLastChapterError) {
                GetContent.NetUpdateStatus.Error(
                    workInfoWasLoaded = workInfoWasLoaded,
                    e = GetContent.LastReadChapterNotFound(),
                )
            } else {
                updateStatus
            }
        } catch (e: Throwable) {
            Napier.e("", e)

            if (e is ContentException.PurchaseRequiredException ||
                e is ServerError.NotFoundInternalServerError ||
                e is ContentException.AdultOnlyException ||
                e is ContentException.SyncChapterException
            ) {
                throw e
            } else if (rethrowSyncExceptions) {
                throw toOfflineError(e)
            } else if (withProgressCheck) {
                GetContent.NetUpdateStatus.Error(
                    workInfoWasLoaded = workInfoWasLoaded,
                    e = toOfflineError(e),
                )
            } else {
                GetContent.NetUpdateStatus.NoUpdates
            }
        }
    }

    /**
     * Rebuilds content from the database and copies only the next/prev ids into contentData, and
     * only when both point at the same chapter. For example, if cached chapter 7 had next null and
     * chapter 8 has since arrived, next becomes 8 while the text stays the same.
     */
    private suspend fun updateNearChapterIdsIfNeed(
        workId: Int,
        targetChapterId: Int?,
        contentData: ContentData,
    ): ContentData {
        val updatedContentData = getLocalContentData(workId, targetChapterId)

        if (updatedContentData != null && updatedContentData.chapterId == contentData.chapterId) {
            return contentData.copy(
                nextChapterId = updatedContentData.nextChapterId,
                prevChapterId = updatedContentData.prevChapterId,
            )
        }

        return contentData
    }

    /**
     * Fetches meta info through readerStatsHelper and stores the converted result in the field. If
     * onNewWorkOpened left the work pending, this also saves history and inserts a library row
     * stamped with the current time. It throws IllegalStateException if the field is still null at
     * the end.
     */
    private suspend fun updateWorkMetaInfo(
        userId: Int,
        workId: Int,
    ): WorkMetaInfo {
        val mWorkMetaInfo = readerStatsHelper.getWorkMetaInfo(userId, workId)

        workMetaInfo = mWorkMetaInfo.netToDomain()

        if (workInfoPending && workMetaInfo != null) {
            saveHistoryRepository.saveHistory(mWorkMetaInfo)

            workInfoPending = false

            userLibraryDao.insert(mWorkMetaInfo.netToDbEntity(userId, now()))
        }

        return workMetaInfo ?: error("Unexpected state")
    }

    /**
     * Without stored work details, only genre restrictions are checked against the meta info. With
     * details, tag restrictions are checked using both.
     */
    private suspend fun checkRestrictions(
        workId: Int,
        currentUserId: Int,
        workMetaInfo: WorkMetaInfo,
    ): Boolean {
        val workInfoDbEntity = detailsDao.getWorkDetail(workId, currentUserId)

        return if (workInfoDbEntity == null) {
            checkWorkForRestrictions.checkGenreRestrictions(workMetaInfo)
        } else {
            checkWorkForRestrictions.checkTagRestrictions(CheckRestrictionsProvider(workMetaInfo, workInfoDbEntity))
        }
    }

    /**
     * Appends the author name through string resource a only when the work has no series order,
     * this is the last chapter, the author is known, and the profile has not set
     * disableSeriesAfterword to true. A missing profile counts as not set. It reads the field
     * workMetaInfo, not a parameter.
     */
    private fun appendAuthorName(
        content: String,
        nextChapterId: Int?,
    ): String {
        val authorName = workMetaInfo?.authorFIO

        val profile = profileManager.getProfile()

        return if ((workMetaInfo?.seriesOrder == null && nextChapterId == null) && authorName != null && profile?.disableSeriesAfterword != true) {
            resourceProvider.getString(ReaderRes.string.a, content, authorName)
        } else {
            content
        }
    }

    /**
     * Builds ContentData from local storage only and returns null as soon as anything is missing
     * or access is denied. As a side effect, it runs onNewWorkOpened when the work changes.
     */
    private suspend fun getLocalContentData(
        workId: Int,
        targetChapterId: Int?,
    ): ContentData? {
        val currentUserId: Int = accountManager.userId

        if (isDifferentWork(workId)) {
            onNewWorkOpened(currentUserId, workId)
        }

        // Null when the work has no library row and the network has not yet filled the field.
        val workMetaInfo = this.workMetaInfo ?: return null

        // The same age gate as the network path, but it returns null instead of throwing.
        if (workMetaInfo.adultOnly && isDemoUser.isDemoUser()) {
            return null
        }

        if (workMetaInfo.adultOnly && !accountManager.isLoggedIn) {
            return null
        }

        if (!checkRestrictions(workId, currentUserId, workMetaInfo)) {
            return null
        }

        val readerStatsWithChapters = readerStatsRepository.getReaderStatsWithChapters(workId)

        val readerStats =
            readerStatsWithChapters?.let { readerStatsWithChapters.statsDb.toReaderStats(readerStatsWithChapters.chapters) } ?: return null

        // The same fallback that getNeighbourChapters applies to a null target.
        val currentChapterId = targetChapterId ?: readerStats.chapterId

        val (prevChapter, targetChapter, nextChapter) = getNeighbourChapters(readerStats, targetChapterId) ?: return null

        val chapterText = workDataRepository.getChapterFromDb(workId, targetChapter.id, currentUserId) ?: return null

        val content = chapterText.text
        val contentWithAuthor = appendAuthorName(content, nextChapter?.id)
        // A work counts as a story if its form contains "story", ignoring case. Stories show no
        // chapter title, and the first chapter in list order is left out of numbering and sizes.
        val isStory = workMetaInfo.workForm.contains("story", ignoreCase = true)
        val chapterName = if (isStory) null else chapterText.title

        // Drafts are hidden unless the user is a contributor or staff.
        val chapterInfoList =
            readerStats.chapters.filterIsInstance<EBookChapterInfo>().filterNot {
                it.isDraft && !isWorkContributor(currentUserId, workMetaInfo) && !hasStaffRole()
            }

        val authors = workMetaInfo.getPrimaryAuthors().map { it.fio }

        val chapterInfoListWithStory = if (isStory) chapterInfoList.drop(1) else chapterInfoList

        // Gives a 1-based position by sortOrder. With sort orders [0, 1, 2] and the current
        // chapter at 1, the result is 2. A chapter missing from the list gives 0.
        val currentChapterNumber =
            chapterInfoListWithStory.sortedBy { it.sortOrder }.indexOfFirst { it.id == currentChapterId } + 1

        val chapterSizes: List<Int> = chapterInfoListWithStory.map { it.length }

        // Next-book info is shown only at the last chapter of a finished work.
        val showNextBookInfo = workMetaInfo.isFinished && nextChapter == null

        return ContentData(
            workId = workId,
            chapterId = currentChapterId,
            workName = workMetaInfo.title,
            coverUrl = workMetaInfo.coverUrl,
            chapterName = chapterName,
            authors = authors,
            content = contentWithAuthor,
            currentChapterOrder = currentChapterNumber,
            chapterSizes = chapterSizes,
            nextChapterId = nextChapter?.id,
            prevChapterId = prevChapter?.id,
            url = PathBuilder.buildWorkPath(workId),
            ttsAvailable = workMetaInfo.enableTTS,
            enableRedLine = workMetaInfo.enableRedLine,
            isFinished = workMetaInfo.isFinished,
            showNextBookInfo = showNextBookInfo,
        )
    }

    /**
     * Prefers the library copy. Otherwise it loads from the network, which also updates the field
     * and may complete a pending save.
     */
    private suspend fun getWorkMetaInfoAndDownloadIfNotExist(
        userId: Int,
        workId: Int,
    ): WorkMetaInfo {
        val workMetaInfoDb: WorkMetaInfoDb? = readerStatsHelper.getLibraryWork(userId, workId)

        return workMetaInfoDb?.toDomain() ?: updateWorkMetaInfo(userId, workId)
    }

    private fun isDifferentWork(workId: Int): Boolean {
        return lastOpenedWorkId != workId
    }

    /**
     * Resets per-work state. It re-inserts the library row, replaces the field, marks the work
     * pending when no row exists, records the start destination and the interesting work, and then
     * updates lastOpenedWorkId. History is saved only when a library row existed.
     */
    private suspend fun onNewWorkOpened(
        userId: Int,
        workId: Int,
    ) {
        val workMetaInfoDb = readerStatsHelper.getLibraryWork(userId, workId)

        if (workMetaInfoDb != null) {
            userLibraryDao.insert(workMetaInfoDb)
        }

        workMetaInfo = workMetaInfoDb?.toDomain()

        if (workMetaInfo == null) {
            workInfoPending = true
        }
        startDestinationDataRepository.saveWorkId(workId)

        saveInterestingWork.saveWork(workId)

        // Set before the history save, so a failure in saveHistory does not make the next call
        // repeat this setup.
        lastOpenedWorkId = workId

        if (workMetaInfoDb == null) return

        val mWorkMetaInfo = workMetaInfoDb.toNet()

        saveHistoryRepository.saveHistory(mWorkMetaInfo)
    }

    /**
     * Admin, moderator and editor roles count as staff. No profile or no roles gives false.
     */
    private fun hasStaffRole(): Boolean =
        profileManager.getProfile()?.roleSet?.any { role ->
            role in
                setOf(
                    UserRoles.ADMIN,
                    UserRoles.MODERATOR,
                    UserRoles.EDITOR,
                )
        } ?: false

    /**
     * True when the user id matches the author, co-author or second co-author id.
     */
    private fun isWorkContributor(
        currentUserId: Int,
        workMetaInfo: WorkMetaInfo,
    ): Boolean = setOf(workMetaInfo.authorId, workMetaInfo.coAuthorId, workMetaInfo.secondCoAuthorId).contains(currentUserId)

    /**
     * Returns NoUpdates when remote progress sits at the start of the chapter with sortOrder 0,
     * when remote is not newer, or when both are in the same chapter with progress differing by
     * less than 1. For example, local chapter 5 at 40.0 and remote chapter 5 at 40.6 give
     * NoUpdates, while remote at 42.0 gives HasNewProgress.
     */
    private fun computeUpdateStatus(
        readerStats: ReaderStats,
        localReaderStats: ReaderStats?,
    ): GetContent.NetUpdateStatus {
        val isReaderStatsNewer = isRemoteNewer(readerStats, localReaderStats)

        val firstBookChapter = readerStats.chapters.filterIsInstance<EBookChapterInfo>().find { it.sortOrder == 0 }

        return when {
            firstBookChapter != null &&
                readerStats.chapterId == firstBookChapter.id &&
                readerStats.chapterProgress == 0.0
            -> {
                GetContent.NetUpdateStatus.NoUpdates
            }

            !isReaderStatsNewer -> {
                GetContent.NetUpdateStatus.NoUpdates
            }

            localReaderStats != null && readerStats.chapterId == localReaderStats.chapterId &&
                abs(readerStats.chapterProgress - localReaderStats.chapterProgress) < 1
            -> {
                GetContent.NetUpdateStatus.NoUpdates
            }

            else -> {
                GetContent.NetUpdateStatus.HasUpdate(
                    GetContent.UpdateTypes.HasNewProgress(
                        newChapterId = readerStats.chapterId,
                        newProgress = readerStats.chapterProgress,
                    ),
                )
            }
        }
    }

    /**
     * True when remote has a read time and local has none (including no local stats), or when
     * remote is strictly later. It is always false when the remote time is null.
     */
    private fun isRemoteNewer(
        readerStats: ReaderStats,
        localReaderStats: ReaderStats?,
    ): Boolean {
        val remoteLastReadTime = readerStats.lastReadTime
        val localLastReadTime = localReaderStats?.lastReadTime

        return (localLastReadTime == null && remoteLastReadTime != null) ||
            (
                remoteLastReadTime != null &&
                    localLastReadTime != null &&
                    remoteLastReadTime > localLastReadTime
            )
    }

    /**
     * The text counts as changed when the current chapter has no local update date or the server's
     * modification time is later. A change upgrades HasNewProgress to HasNewProgressAndText and
     * turns every other status into HasNewText. Otherwise the status passes through unchanged.
     */
    private fun mergeUpdateStatus(
        chapterIdsWithLastUpdateDate: Map<Int, Instant>,
        currentChapterId: Int?,
        readerStats: ReaderStats,
        updateStatus: GetContent.NetUpdateStatus,
    ): GetContent.NetUpdateStatus {
        val currentChapterModificationTime = currentChapterId?.let { chapterIdsWithLastUpdateDate[it] }

        // first cannot fail here because updateContentFromNet already confirmed that the current
        // chapter is among the e-book chapters.
        return readerStats.chapters.filterIsInstance<EBookChapterInfo>().first { currentChapterId == it.id }.let { chapterInfo ->
            val lastModificationTime = chapterInfo.lastModificationTime

            when {
                currentChapterModificationTime == null ||
                    (lastModificationTime != null && lastModificationTime > currentChapterModificationTime)
                -> {
                    when (updateStatus) {
                        is GetContent.NetUpdateStatus.HasUpdate -> {
                            when (val updateType = updateStatus.type) {
                                is GetContent.UpdateTypes.HasNewProgress -> {
                                    GetContent.NetUpdateStatus.HasUpdate(
                                        GetContent.UpdateTypes.HasNewProgressAndText(
                                            newChapterId = updateType.newChapterId,
                                            updateType.newProgress,
                                        ),
                                    )
                                }

                                else -> GetContent.NetUpdateStatus.HasUpdate(GetContent.UpdateTypes.HasNewText)
                            }
                        }

                        else -> GetContent.NetUpdateStatus.HasUpdate(GetContent.UpdateTypes.HasNewText)
                    }
                }

                else -> {
                    updateStatus
                }
            }
        }
    }

    /**
     * Passes only the ids of the given chapters to the repository.
     */
    private suspend fun cacheChapters(
        workId: Int,
        chapterInfoList: List<EBookChapterInfo>,
    ) {
        workDataRepository.fetchChapterContents(workId, chapterInfoList.map { it.id })
    }

    /**
     * Downloads the current chapter first, with its own loading text, and only if it needs an
     * update. The remaining changed chapters go to loadChapters. A server purchase error becomes
     * PurchaseRequiredException, which callers rethrow.
     */
    private suspend fun downloadText(
        chapterIdsWithLastUpdateDate: Map<Int, Instant>,
        workId: Int,
        immediateChapterId: Int,
        readerStats: ReaderStats,
        workMetaInfo: WorkMetaInfo,
        showLoadingText: (String) -> Unit,
    ) {
        try {
            val updatedChapters = getChaptersToUpdate(chapterIdsWithLastUpdateDate, readerStats)
            val targetChapterInfo = updatedChapters.find { it.id == immediateChapterId }
            if (targetChapterInfo != null) {
                showLoadingText(resourceProvider.getString(ReaderRes.string.t0))
                workDataRepository.updateChaptersFromNet(workId, listOf(immediateChapterId))
            }

            val notDownloadedChaptersIds =
                updatedChapters
                    .map { it.id }
                    .filter { it != immediateChapterId }

            workDataRepository.loadChapters(workId, notDownloadedChaptersIds)
        } catch (e: ServerError.PurchaseRequired) {
            throw ContentException.PurchaseRequiredException(
                price = workMetaInfo.price,
                discount = workMetaInfo.discount,
                status = workMetaInfo.status,
            )
        }
    }

    /**
     * Sorts by sortOrder and finds the target, using the stats chapter when the id is null. With
     * sorted ids [3, 8, 5] and target 8, the result is (3, 8, 5). Target 3 gives (null, 3, 8). An
     * unknown id gives null.
     */
    private fun getNeighbourChapters(
        readerStats: ReaderStats,
        currentChapterId: Int?,
    ): Triple<EBookChapterInfo?, EBookChapterInfo, EBookChapterInfo?>? {
        val chapters = readerStats.chapters.filterIsInstance<EBookChapterInfo>().sortedBy { it.sortOrder }

        val currentChapterIndex =
            if (currentChapterId == null) {
                chapters.indexOfFirst { readerStats.chapterId == it.id }
            } else {
                chapters.indexOfFirst { currentChapterId == it.id }
            }

        if (currentChapterIndex != -1) {
            val prevChapterInfo = if (currentChapterIndex == 0) null else chapters[currentChapterIndex - 1]
            val nextChapterInfo =
                if (currentChapterIndex < chapters.size - 1) {
                    chapters[currentChapterIndex + 1]
                } else {
                    null
                }

            return Triple(prevChapterInfo, chapters[currentChapterIndex], nextChapterInfo)
        }

        return null
    }

    /**
     * Keeps available chapters that have no server modification time, no local update date, or a
     * server time later than the local one. For example, local 10:00 with server 11:00 is kept,
     * while server 09:00 is skipped. lastModificationTime is non-null in the else branch.
     */
    private fun getChaptersToUpdate(
        chapterIdsWithLastUpdateDate: Map<Int, Instant>,
        readerStats: ReaderStats,
    ): List<EBookChapterInfo> =
        readerStats.chapters
            .filterIsInstance<EBookChapterInfo>()
            .filter { it.isAvailable }
            .filter {
                if (it.lastModificationTime == null) {
                    true
                } else {
                    val lastOpenTime = chapterIdsWithLastUpdateDate[it.id]

                    lastOpenTime == null || it.lastModificationTime!! > lastOpenTime
                }
            }

    /**
     * Local stats come from the database and may be null. Remote stats come from the network and
     * are converted with the user id.
     */
    private suspend fun getLocalAndRemoteReaderStats(
        workId: Int,
        chapterId: Int?,
        userId: Int,
    ): Pair<ReaderStats?, ReaderStats> {
        val readerStatsWithChapters = readerStatsRepository.getReaderStatsWithChapters(workId)

        val localReaderStats =
            readerStatsWithChapters?.let { readerStatsWithChapters.statsDb.toReaderStats(readerStatsWithChapters.chapters) }

        val remoteReaderStats = readerStatsRepository.getReadingStats(workId, chapterId, userId)

        return localReaderStats to remoteReaderStats.netToReaderStats(userId)
    }

    /**
     * Replaces an IOException with OfflineUnavailableException and returns every other throwable
     * unchanged.
     */
    private fun toOfflineError(e: Throwable) = e.takeIf { it !is IOException } ?: OfflineUnavailableException()
}
