/*
 * Loads a work's table of contents for the view, orders the chapters by the saved sorting, hides
 * drafts from users who may not see them, and opens the reader or audiobook player for a chosen
 * chapter. openWorkContent stores the ids and calls reload, which shows loading, fetches content
 * and sorting, filters, and pushes OnContent. toggleSorting flips and saves the sorting, then
 * re-renders from the already filtered list. workContentInfo and currentContentSorting are
 * lateinit and shared by these paths, so selectChapter and toggleSorting need a finished reload
 * first.
 */
package app.author.today.work_content_impl.presentation.presenter

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.feature_work_content.domain.use_cases.GetContentSorting
import app.author.today.feature_work_content.domain.use_cases.GetWorkContent
import app.author.today.feature_work_content.domain.use_cases.SaveContentSorting
import app.author.today.feature_work_content.presentation.contract.WorkContent
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.profile.data.ProfileManager
import app.author.today.work_content_impl.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
internal class WorkContentPresenterImpl(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val getContentInfo: GetWorkContent,
    private val resourceProvider: ResourceProvider,
    private val router: AuthorTodayRouter,
    private val getWorkContentSorting: GetContentSorting,
    private val saveContentSorting: SaveContentSorting,
    private val profileManager: ProfileManager
) : WorkContent.Presenter() {

    /**
     * Kept so that a new reload cancels the previous one and only the latest load renders.
     */
    private var refreshJob: Job? = null
    private var sortingJob: Job? = null
    private lateinit var workContentInfo: WorkContentInfo
    private lateinit var currentContentSorting: ContentSorting
    /**
     * Built from processError and given as context to both launches below.
     */
    private val errorHandler = exceptionHandler(::processError)

    /**
     * Both stay -1 until openWorkContent sets them; chapterId is only passed on as
     * currentChapterId, while selectChapter uses its own argument.
     */
    private var workId = -1
    private var chapterId = -1

    private fun processError(throwable: Throwable) {
        // Falls back to the generic string when the handler returns null for this throwable.
        val errorMessageText =
            exceptionMessageHandler.tryHandleException(throwable) ?: resourceProvider.getString(R.string.default_error)

        viewState.setState(
            WorkContent.ContentState.OnError(
                errorMessageText
            )
        )
    }

    private fun renderContentState() {
        viewState.setState(
            WorkContent.ContentState.OnContent(
                currentChapterId = chapterId,
                readerContentInfo = workContentInfo,
                sorting = currentContentSorting
            )
        )
    }

    /**
     * Orders by sortOrder: chapters with sortOrder 1, 2, 3 come out as 3, 2, 1 for FromNewToOld
     * and as 1, 2, 3 for FromOldToNew.
     */
    private fun sortChapters(chapters: List<WorkChapter>, sorting: ContentSorting) =
        when (sorting) {
            ContentSorting.FromNewToOld -> chapters.sortedByDescending { it.sortOrder }
            ContentSorting.FromOldToNew -> chapters.sortedBy { it.sortOrder }
        }

    // Draft chapters are only shown to admins, moderators, editors and the work's authors
    private fun filterHiddenChapters() {
        val sortedChapters = sortChapters(workContentInfo.chapterList, currentContentSorting)

        // With no profile the roles are null, so availableChapters ends up false and drafts are
        // removed.
        val roles = profileManager.getProfile()?.roleSet
        val availableChapters = roles?.let {
            it.contains(UserRoles.ADMIN) ||
                it.contains(UserRoles.MODERATOR) ||
                it.contains(UserRoles.EDITOR) ||
                workContentInfo.authors.map { author -> author.id }
                    .contains(profileManager.getProfile()?.id)
        } ?: false
        val filteredChaptersList = if (availableChapters) {
            sortedChapters
        } else {
            sortedChapters.filter { chapter -> !chapter.isDraft }
        }
        // Overwrites the stored list, so a later toggle re-sorts the already filtered chapters
        // rather than the list as loaded.
        workContentInfo = workContentInfo.copy(
            chapterList = filteredChaptersList
        )
    }

    override fun openWorkContent(workId: Int, chapterId: Int) {
        this.workId = workId
        this.chapterId = chapterId
        reload()
    }

    override fun selectChapter(chapterId: Int) {
        // Only the audiobook player takes this flag; the reader feature is created with ids alone.
        val reloadContent = true

        when (workContentInfo.workFormat) {
            WorkFormat.Audiobook -> {
                router.navigateTo(
                    AudiobookPlayerFeature
                        .create(workId, chapterId, reloadContent)
                        .load()
                )
            }
            WorkFormat.EBook -> {
                router.navigateTo(
                    ReaderFeature
                        .create(workId, chapterId)
                        .load()
                )
            }
            // Here error throws IllegalStateException; formats other than these three reach the
            // empty else branch and do nothing.
            WorkFormat.Any -> error("Work format is not specified")
            else -> {

            }
        }
    }

    override fun reload() {
        refreshJob?.cancel()
        refreshJob = launch(errorHandler) {
            viewState.setState(WorkContent.ContentState.OnLoading)

            // Content and sorting must both be assigned before filterHiddenChapters runs, because
            // it reads both lateinit fields.
            workContentInfo = getContentInfo.execute(workId)
            currentContentSorting = getWorkContentSorting.execute()
            filterHiddenChapters()

            renderContentState()
        }
    }

    override fun toggleSorting() {
        sortingJob?.cancel()
        sortingJob = launch(errorHandler) {
            // Reading this lateinit field throws if no reload has assigned it yet.
            val sorting = currentContentSorting
            val newSorting = when (sorting) {
                ContentSorting.FromNewToOld -> ContentSorting.FromOldToNew
                ContentSorting.FromOldToNew -> ContentSorting.FromNewToOld
            }
            currentContentSorting = newSorting
            // Saved so that the next reload gets the same order back from getWorkContentSorting.
            saveContentSorting.execute(newSorting)
            filterHiddenChapters()
            renderContentState()
        }
    }
}
