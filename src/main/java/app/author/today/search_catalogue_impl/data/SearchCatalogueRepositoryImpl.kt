/*
 * Implements the catalogue search repository on top of per-mode filter presets and a Paging 3
 * pager. Filters are stored per search mode in the preset holder, and loadPage reads the current
 * preset to build CatalogueSource instances that use the network API and local DAOs. pageState is
 * shared between the repository and every source it creates, and loadPage resets it to 0 each
 * time. Work marks are read from and written to the works DAO for the current user. Calling search
 * before loadPage makes the new pager use the updated filters.
 */
package app.author.today.search_catalogue_impl.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.net.data.api.CatalogueApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_api.data.presets.FilterPresetHolder
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_impl.data.paging.CatalogueSource
import app.author.today.user_use_cases_api.UserIsLoggedIn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no search results itself; results flow through the pager and DAOs, while the only mutable
 * state here is pageState.
 */
class SearchCatalogueRepositoryImpl(
    private val presetHolder: FilterPresetHolder,
    private val requestExecutor: TooManyRequestsExecutor,
    private val catalogueApi: CatalogueApi,
    private val cacheKeysDao: CatalogueCacheKeysDao,
    private val pageWithKeysDao: CataloguePageWithKeysDao,
    private val worksDao: CatalogueWorksDao,
    private val worksWithPagesDao: CatalogueWorksWithPagesDao,
    private val accountManager: AtAccountManager,
    private val totalItemsCountDao: TotalItemsCountDao,
    private val userLibraryDao: UserLibraryDao,
    private val userIsLoggedIn: UserIsLoggedIn,
    private val getMarks: GetMarks,
    workManager: RemoteWorkManager,
) : SearchCatalogueRepository {

    init {
        // Runs once per repository instance at construction, before any other method can be
        // called.
        ClearCacheWorker.schedule(workManager)
    }

    /**
     * Starts at 0 and is reset to 0 by loadPage; its nullable Int type is what getSearchState
     * exposes.
     */
    private val pageState = MutableStateFlow<Int?>(0)

    override fun getSearchState(): StateFlow<Int?> = pageState

    /**
     * Reads a cached page by its cache key and work id without touching the network.
     */
    override suspend fun loadCachedResults(
        cacheKey: String,
        workId: Int,
    ) = worksWithPagesDao.getPageByKeyAndWork(cacheKey, workId)

    /**
     * Any exception from updating presets is returned as a failed Result instead of being thrown
     * to the caller.
     */
    override suspend fun search(
        searchMode: SearchMode,
        searchRequestModel: SearchRequestModel,
    ) = runCatching {
        presetHolder.updateFilterPresets(searchMode, searchRequestModel)
    }

    override suspend fun loadPage(
        searchMode: SearchMode,
        initialKey: Int?,
    ): Flow<PagingData<CatalogueItem>> {
        // The preset is read once, so every source from this Pager uses the same filters until
        // loadPage is called again.
        val preset = presetHolder.getFilterPreset(searchMode)
        // Reset before the new pager exists, so observers don't keep seeing the previous search's
        // value.
        pageState.value = 0

        // A null initialKey starts at page 1; for example, loadPage(mode, null) pages from 1 in
        // pages of 40 with placeholders.
        return Pager(
            config = PagingConfig(pageSize = 40, enablePlaceholders = true),
            initialKey = initialKey ?: 1,
            pagingSourceFactory = {
                CatalogueSource(
                    catalogueApi = catalogueApi,
                    tooManyRequestsExecutor = requestExecutor,
                    searchRequestModel = preset,
                    atAccountManager = accountManager,
                    cacheKeysDao = cacheKeysDao,
                    pageWithKeysDao = pageWithKeysDao,
                    worksWithPagesDao = worksWithPagesDao,
                    worksDao = worksDao,
                    userLibraryDao = userLibraryDao,
                    totalItemsCountDao = totalItemsCountDao,
                    totalItemsCountFlow = pageState,
                    isLoggedIn = userIsLoggedIn,
                    getMarks = getMarks,
                )
            },
        ).flow
    }

    /**
     * Returns whatever the holder gives after resetting that mode's preset.
     */
    override suspend fun getResultCount(searchMode: SearchMode) = presetHolder.resetAndReturnFilterPreset(searchMode)

    /**
     * Yields null when the work isn't in the local works table for the current user id.
     */
    override suspend fun getWorkDetails(workId: Int) =
        worksDao.findWork(workId, accountManager.userId)?.marks

    /**
     * Each mark string is parsed with toInt, so a value like "x" throws NumberFormatException,
     * which runCatching turns into a failed Result before any insert.
     */
    override suspend fun updateMarks(workId: Int, marks: List<String>) = runCatching {

        val work = worksDao.findWork(workId, accountManager.userId)

        // A missing work is skipped silently and still gives a successful Result.
        if (work != null) {
            worksDao.insert(
                work.copy(
                    marks = marks.map { it.toInt() },
                ),
            )
        }
    }

    /**
     * Returns the same preset that loadPage reads for this mode.
     */
    override suspend fun getFilterPreset(searchMode: SearchMode) = presetHolder.getFilterPreset(searchMode)
}
