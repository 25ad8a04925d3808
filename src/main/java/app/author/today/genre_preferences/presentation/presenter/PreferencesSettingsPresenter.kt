/*
 * Drives a nested preferences settings screen. A fixed tree of ScreenNode menus decides which
 * screen is shown, and every change re-renders it by building a fresh OnDisplay state for the
 * current menu. Preferences are fetched by onRetry, and that fetch must succeed before any render
 * or update method reads them. The update methods replace the immutable Preferences with a copy
 * and re-render. Hidden series and authors come from paged sources combined with in-memory toggle
 * sets, so a click flips what the list shows at once, and saveSettings writes both the preferences
 * and the toggled hide states.
 */
package app.author.today.genre_preferences.presentation.presenter

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.genre_preferences.R
import app.author.today.genre_preferences.data.paging.HiddenAuthorsSource
import app.author.today.genre_preferences.data.paging.HiddenSeriesSource
import app.author.today.genre_preferences.domain.entity.Genre
import app.author.today.genre_preferences.domain.entity.Preferences
import app.author.today.genre_preferences.domain.use_cases.contract.GetPreferences
import app.author.today.genre_preferences.domain.use_cases.contract.SavePreferences
import app.author.today.genre_preferences.presentation.contract.PreferencesSettings
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.hide_use_cases.domain.HideAuthors
import app.author.today.hide_use_cases.domain.HideSeries
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.PathBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class PreferencesSettingsPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val getPreferences: GetPreferences,
    private val savePreferences: SavePreferences,
    private val statusPresentationProvider: LibraryStatusPresentationProvider,
    private val hideRepository: HideRepository,
    private val hideSeries: HideSeries,
    private val hideAuthors: HideAuthors,
    private val atRouter: AuthorTodayRouter
) : PreferencesSettings.Presenter() {

    companion object {
        /**
         * Used as both the page size and the initial load size, so the first load fetches 50 items
         * instead of Paging's default of three pages.
         */
        private const val PAGE_SIZE = 50
    }

    /**
     * Set only by onRetry. The render and update methods read it without checking, so calling them
     * before the first successful fetch throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: Preferences
    /**
     * These keep the last launched job so that a repeated retry or save cancels the one still
     * running.
     */
    private var refreshJob: Job? = null
    private var saveJob: Job? = null

    /**
     * Sends failures of the refresh and save coroutines to processError, which replaces the screen
     * with an error state.
     */
    private val errorHardHandler =
        createExceptionHandler { this.processError(it) }

    // Ids whose hidden state was toggled on screen; the sets keep ids toggled back to hidden
    private val hiddenAuthorsFlow = MutableStateFlow<Set<Int>>(emptySet())
    private val selectedAuthorIds = mutableSetOf<Int>()

    /**
     * Series get the same toggle bookkeeping as authors but in separate sets, so an author and a
     * series with the same numeric id do not affect each other.
     */
    private val hiddenSeriesFlow = MutableStateFlow<Set<Int>>(emptySet())
    private val selectedSeriesIds = mutableSetOf<Int>()

    /**
     * One node of the menu tree. A null children list marks a leaf screen with its own content
     * rather than a submenu.
     */
    data class ScreenNode(
        val item: PreferencesSettings.SubMenu,
        val children: List<ScreenNode>?
    )

    /**
     * Root has two submenus, Hide and Genres, and each has two leaf screens. Both back navigation
     * and the submenu listings walk this tree.
     */
    private val rootNode = ScreenNode(
        PreferencesSettings.SubMenu.Root,
        listOf(
            ScreenNode(
                PreferencesSettings.SubMenu.Hide,
                listOf(
                    ScreenNode(PreferencesSettings.SubMenu.HideSeries, null),
                    ScreenNode(PreferencesSettings.SubMenu.HideAuthors, null)
                )
            ),
            ScreenNode(
                PreferencesSettings.SubMenu.Genres,
                listOf(
                    ScreenNode(PreferencesSettings.SubMenu.FavouriteGenres, null),
                    ScreenNode(PreferencesSettings.SubMenu.ExcludedGenres, null)
                )
            )
        )
    )

    /**
     * Starts at Root, and only onMenuItemClick and onBackPressed change it.
     */
    private var currentMenu: PreferencesSettings.SubMenu = rootNode.item

    override fun onBackPressed(): Boolean {
        // Example: from HideSeries the parent found is Hide. From Root the search returns null, so
        // false is returned.
        val parent = findParentNode(rootNode, currentMenu, null)

        return if (parent != null) {
            // Moving up one level re-renders the parent's content right away.
            currentMenu = parent.item
            loadSettings()
            true
        } else {
            false
        }
    }

    override fun onMenuItemClick(menuItem: PreferencesSettings.MenuItem) {
        // Only submenus change the current screen. Any other item just re-renders the screen as it
        // is.
        if (menuItem is PreferencesSettings.SubMenu) {
            currentMenu = menuItem
        }
        loadSettings()
    }

    override fun loadSettings() {
        // Rebuilds the whole display state from currentMenu and preferences on every call, with no
        // diffing against the previous state.
        viewState.showState(
            makeDisplayState()
        )
    }

    override fun onRetry() {
        viewState.showState(
            PreferencesSettings.State.OnLoading
        )

        // Cancels a fetch that is still running, so an older result cannot overwrite preferences
        // after a newer one.
        refreshJob?.cancel()

        refreshJob =
            launch(errorHardHandler) {
                // If this call throws, loadSettings is skipped and the error reaches the screen
                // through processError.
                preferences =
                    getPreferences.getPreferences()

                loadSettings()
            }
    }

    override fun saveSettings() {
        // The previous save is cancelled even when this call then returns early.
        saveJob?.cancel()

        // Nothing was ever loaded, so there is nothing to write back.
        if (!this::preferences.isInitialized) {
            return
        }

        saveJob =
            GlobalScope.launch(errorHardHandler) {
                savePreferences.savePreferences(preferences)

                // Ids toggled an odd number of times are written with false, and ids toggled back
                // are written with true. Both sets are read when the coroutine runs, not when
                // saveSettings was called.
                hideRepository.hideAuthorsById(hiddenAuthorsFlow.value.toList(), false)
                hideRepository.hideAuthorsById(selectedAuthorIds.toList(), true)

                // Series follow the same order as authors: first un-hide the ids toggled once,
                // then re-hide those toggled back.
                hideRepository.hideSeriesById(hiddenSeriesFlow.value.toList(), false)
                hideRepository.hideSeriesById(selectedSeriesIds.toList(), true)
            }
    }

    /**
     * Preferences is immutable, so each setter swaps in a copy and re-renders the current screen
     * to show the change.
     */
    fun updateHideFinished(
        value: Boolean
    ) {
        val current = preferences

        preferences =
            current.copy(
                hideFinished = value
            )

        loadSettings()
    }

    fun updateHideDisliked(
        value: Boolean
    ) {
        val current = preferences

        preferences =
            current.copy(
                hideDislike = value
            )

        loadSettings()
    }

    /**
     * Replaces the excluded set outright. Exactly the ids passed become active, and every other
     * genre and subgenre becomes inactive.
     */
    fun updateIgnoredGenres(
        ids: Set<Int>
    ) {
        val current = preferences

        preferences =
            current.copy(
                ignoredGenres = applyGenreSelection(
                    current.ignoredGenres,
                    ids,
                    false
                )
            )

        loadSettings()
    }

    /**
     * Unlocking from the excluded screen edits the favourites, which that screen shows as locked.
     * Example: with favourite 5 active and ids {5}, genre 5 is turned off in selectedGenres and
     * ignoredGenres is left untouched.
     */
    fun unlockIgnoredGenres(
        ids: Set<Int>
    ) {
        val current = preferences

        preferences =
            current.copy(
                selectedGenres = applyGenreSelection(
                    current.selectedGenres,
                    ids,
                    true
                )
            )

        loadSettings()
    }

    /**
     * Does the same outright replacement as updateIgnoredGenres, but on the favourite list.
     */
    fun updateFavouriteGenres(
        ids: Set<Int>
    ) {
        val current = preferences

        preferences =
            current.copy(
                selectedGenres = applyGenreSelection(
                    current.selectedGenres,
                    ids,
                    false
                )
            )

        loadSettings()
    }

    /**
     * Mirrors unlockIgnoredGenres by deactivating the passed ids in the excluded list, which the
     * favourites screen shows as locked.
     */
    fun unlockFavouriteGenres(
        ids: Set<Int>
    ) {
        val current = preferences

        preferences =
            current.copy(
                ignoredGenres = applyGenreSelection(
                    current.ignoredGenres,
                    ids,
                    true
                )
            )

        loadSettings()
    }

    fun onSeriesHideButtonClick(
        id: Int
    ) {
        // Toggle example: if id 7 is absent, it is added here and dropped from selectedSeriesIds.
        // A second click removes it and records it there. Each emitted set makes the combined
        // series flow re-map its pages.
        hiddenSeriesFlow.update {
            val newFormats = it.toMutableSet()

            if (newFormats.contains(id)) {
                newFormats.remove(id)
                selectedSeriesIds.add(id)
            } else {
                newFormats.add(id)
                selectedSeriesIds.remove(id)
            }

            newFormats.toSet()
        }
    }

    fun onAuthorHideButtonClick(
        id: Int
    ) {
        // This is the same toggle as for series, and the emitted set makes the combined author
        // flow re-map its loaded pages.
        hiddenAuthorsFlow.update {
            val newFormats = it.toMutableSet()

            if (newFormats.contains(id)) {
                newFormats.remove(id)
                selectedAuthorIds.add(id)
            } else {
                newFormats.add(id)
                selectedAuthorIds.remove(id)
            }

            newFormats.toSet()
        }
    }

    /**
     * Depth-first search that passes the current node down as the parent. It returns the parent of
     * the first match, or null both when the target is the root and when it is absent.
     */
    private fun findParentNode(
        node: ScreenNode,
        target: PreferencesSettings.SubMenu,
        parent: ScreenNode?
    ): ScreenNode? {
        if (node.item == target) {
            return parent
        }

        // The first subtree that yields a non-null parent ends the search. A null from a child
        // means the target was not found there.
        node.children?.forEach { child ->
            val result =
                findParentNode(child, target, node)

            if (result != null) {
                return result
            }
        }

        return null
    }

    // Returns the node itself on a match, otherwise the direct child whose subtree holds the target
    private fun findNode(
        node: ScreenNode,
        target: PreferencesSettings.SubMenu
    ): ScreenNode? {
        if (node.item == target) {
            return node
        }

        return node.children
            ?.firstOrNull { child ->
                findNode(child, target) != null
            }
    }

    private fun makeDisplayState(): PreferencesSettings.State.OnDisplay {
        val screenTitle = resolveTitle(currentMenu)

        // The when is used as an expression with no else branch, so a new SubMenu value needs a
        // branch here. Hide shares makeGenresState, which only lists the current node's children.
        val screenData = when (currentMenu) {
            PreferencesSettings.SubMenu.Root ->
                makeRootState()

            PreferencesSettings.SubMenu.Genres,
            PreferencesSettings.SubMenu.Hide ->
                makeGenresState()

            PreferencesSettings.SubMenu.HideSeries ->
                makeHideSeriesState()

            PreferencesSettings.SubMenu.HideAuthors ->
                makeHideAuthorsState()

            PreferencesSettings.SubMenu.FavouriteGenres ->
                makeFavouriteGenresState()

            PreferencesSettings.SubMenu.ExcludedGenres ->
                makeExcludedGenresState()
        }

        return PreferencesSettings.State.OnDisplay(
            title = screenTitle,
            data = screenData
        )
    }

    private fun makeRootState(): PreferencesSettings.ScreenData.Items {
        // Any is the format passed to every status icon and label lookup on this screen.
        val workFormat = WorkFormat.Any

        val hideFinishedItem =
            PreferencesSettings.SwitchItem(
                icon = statusPresentationProvider.getStatusIconRes(
                    workFormat,
                    WorkLibraryStatus.Finished
                ),
                statusString = statusPresentationProvider.getStatusLabel(
                    workFormat,
                    WorkLibraryStatus.Finished
                ),
                switchValue = preferences.hideFinished,
                onChange = { value ->
                    updateHideFinished(value)
                }
            )

        // Built as the Dislike label, a slash, then the R.string.c text. The same combined string
        // is also the format argument of R.string.g below.
        val dislikedTitle =
            statusPresentationProvider.getStatusLabel(
                workFormat,
                WorkLibraryStatus.Dislike
            ) + "/" + resourceProvider.getString(
                R.string.c
            )

        val hideDislikedItem =
            PreferencesSettings.SwitchItem(
                icon = statusPresentationProvider.getStatusIconRes(
                    workFormat,
                    WorkLibraryStatus.Dislike
                ),
                statusString = dislikedTitle,
                switchValue = preferences.hideDislike,
                description = resourceProvider.getString(
                    R.string.g,
                    dislikedTitle
                ),
                onChange = { value ->
                    updateHideDisliked(value)
                }
            )

        // Only reached with currentMenu at Root, where findNode returns the root itself. This
        // yields Hide and Genres, which are placed after the two switches.
        val menuChildren: List<PreferencesSettings.MenuItem> =
            findNode(
                rootNode,
                currentMenu
            )
                ?.children
                ?.map { it.item }
                ?: emptyList()

        val preferenceItems =
            listOf(
                hideFinishedItem,
                hideDislikedItem
            )

        return PreferencesSettings.ScreenData.Items(
            data = preferenceItems + menuChildren
        )
    }

    private fun makeGenresState(): PreferencesSettings.ScreenData.Items {
        // For Genres or Hide, findNode returns that node as the matching direct child of the root,
        // so its two leaf screens are listed.
        val menuChildren: List<PreferencesSettings.MenuItem> = findNode(
            rootNode,
            currentMenu
        )
            ?.children
            ?.map { it.item }
            ?: emptyList()

        return PreferencesSettings.ScreenData.Items(
            data = menuChildren
        )
    }

    private fun makeHideSeriesState(): PreferencesSettings.ScreenData.HideDataSourceSeries {
        // Each render builds a new Pager and source. It is cached in the presenter's scope so that
        // collectors share the loaded pages.
        val seriesFlow =
            Pager(
                config =
                    PagingConfig(
                        pageSize = PAGE_SIZE,
                        initialLoadSize = PAGE_SIZE
                    ),
                pagingSourceFactory = {
                    HiddenSeriesSource(
                        hideRepository
                    )
                }
            ).flow.cachedIn(this)

        // combine re-runs the mapping whenever either the pages or the toggle set emits, so a
        // click changes the shown state without reloading.
        val finalFlow =
            seriesFlow
                .combine(
                    hiddenSeriesFlow
                ) { seriesData, hiddenIds ->

                    seriesData.map { series ->

                        val price =
                            if (
                                hiddenIds.contains(
                                    series.id
                                )
                            )
                                // An id in the toggle set shows the opposite of the stored flag.
                                // Example: a series stored with hide true and toggled once
                                // displays false.
                                !series.hide
                            else
                                series.hide

                        PreferencesSettings.ItemHideSeries(
                            id =
                                series.id,
                            title =
                                series.title,
                            finished =
                                series.finished,
                            authorFio =
                                series.authorFio,
                            blockDate =
                                series.blockDate,
                            hide =
                                price,
                            onButtonClick =
                                ::onSeriesHideButtonClick,
                            onItemClick = {

                                goToSeries(
                                    it
                                )

                            }
                        )
                    }
                }

        return PreferencesSettings.ScreenData.HideDataSourceSeries(
            data =
                finalFlow
        )
    }

    private fun makeHideAuthorsState(): PreferencesSettings.ScreenData.HideDataSourceAuthor {
        val pagingFlow =
            Pager(
                config =
                    PagingConfig(
                        pageSize = PAGE_SIZE,
                        initialLoadSize = PAGE_SIZE
                    ),
                pagingSourceFactory = {
                    HiddenAuthorsSource(
                        hideRepository
                    )
                }
            ).flow.cachedIn(this)

        // This is the same combination as for series, using hiddenAuthorsFlow and the author
        // fields.
        val finalFlow =
            pagingFlow
                .combine(
                    hiddenAuthorsFlow
                ) { pagedData, hiddenIds ->

                    pagedData.map { author ->

                        val price =
                            if (
                                hiddenIds.contains(
                                    author.id
                                )
                            )
                                !author.hide
                            else
                                author.hide

                        PreferencesSettings.ItemHideAuthor(
                            id =
                                author.id,
                            username =
                                author.userName,
                            authorFio =
                                author.fio,
                            blockDate =
                                author.blockDate,
                            hide =
                                price,
                            onClick =
                                ::onAuthorHideButtonClick,
                            onItemClick = {
                                goToAuthor(
                                    it
                                )
                            }
                        )
                    }
                }

        return PreferencesSettings.ScreenData.HideDataSourceAuthor(
            data =
                finalFlow
        )
    }

    private fun makeFavouriteGenresState(): PreferencesSettings.ScreenData.Items {
        // The favourites are editable here, and the excluded genres are passed in as locked.
        val favouriteGenre =
            PreferencesSettings.FavouriteGenresItem(
                genres = preferences.selectedGenres,
                lockedGenres = preferences.ignoredGenres,
                updateGenres = { genreIds ->
                    updateFavouriteGenres(genreIds)
                },
                unlockGenres = { index ->
                    unlockFavouriteGenres(index)
                }
            )

        return PreferencesSettings.ScreenData.Items(
            data = listOf(
                favouriteGenre
            )
        )
    }

    private fun makeExcludedGenresState(): PreferencesSettings.ScreenData.Items {
        // This mirrors the favourites screen: the excluded genres are edited, and the favourites
        // are shown as locked.
        val excludedGenre =
            PreferencesSettings.ExcludedGenresItem(
                genres = preferences.ignoredGenres,
                lockedGenres = preferences.selectedGenres,
                updateGenres = { genreIds ->
                    updateIgnoredGenres(genreIds)
                },
                unlockGenres = { index ->
                    unlockIgnoredGenres(index)
                }
            )

        return PreferencesSettings.ScreenData.Items(
            data = listOf(
                excludedGenre
            )
        )
    }

    fun goToAuthor(
        username: String
    ) {
        // Example: username x gives the path "/u/x", which goes through PathBuilder.buildSiteUrl
        // and is opened with WebViewFeature.
        val webViewFeature =
            WebViewFeature.create(
                taskDestination =
                    PathBuilder.buildSiteUrl(
                        "/u/%s".format(
                            username
                        )
                    )
            )

        atRouter.navigateTo(
            webViewFeature.load()
        )
    }

    fun goToSeries(
        id: Int
    ) {
        // Example: id 12 gives "work/series/12", which goes through PathBuilder.buildSiteUrl
        // before being opened.
        val webViewFeature =
            WebViewFeature.create(
                taskDestination =
                    PathBuilder.buildSiteUrl(
                        "work/series/%d".format(
                            id
                        )
                    )
            )

        atRouter.navigateTo(
            webViewFeature.load()
        )
    }

    private fun processError(
        error: Throwable
    ) {
        // Falls back to the R.string.b text when the handler returns null for this exception.
        val message =
            exceptionMessageHandler.tryHandleException(
                error
            ) ?: resourceProvider.getString(
                R.string.b
            )

        viewState.showState(
            PreferencesSettings.State.OnError(
                message = message
            )
        )
    }

    private fun resolveTitle(
        item: PreferencesSettings.SubMenu
    ): String {
        // Every SubMenu carries its own title resource, so no per-menu mapping is kept here.
        return resourceProvider.getString(item.stringRes)
    }

    /**
     * Rewrites isActive on each genre and its direct subgenres only. Without inverse, a genre is
     * active exactly when it is in selectedIds. With inverse, a genre stays active only if it was
     * active and is not in selectedIds. Example: with genre 1 active, subgenre 3 active and ids
     * {3}, plain gives 1 off and 3 on, while inverse gives 1 on and 3 off.
     */
    private fun applyGenreSelection(
        genres: List<Genre>,
        selectedIds: Set<Int>,
        inverse: Boolean
    ): List<Genre> {
        return genres.map { genre ->
            if (inverse) {
                genre.copy(
                    isActive = genre.isActive && !selectedIds.contains(genre.id),
                    subgenres = genre.subgenres.map { subgenre ->
                        subgenre.copy(
                            isActive = subgenre.isActive && !selectedIds.contains(
                                subgenre.id
                            )
                        )
                    }
                )
            } else {
                genre.copy(
                    isActive = selectedIds.contains(genre.id),
                    subgenres = genre.subgenres.map { subgenre ->
                        subgenre.copy(
                            isActive = selectedIds.contains(subgenre.id)
                        )
                    }
                )
            }
        }
    }
}
