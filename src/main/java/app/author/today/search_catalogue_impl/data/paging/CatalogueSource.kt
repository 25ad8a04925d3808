/*
 * Loads search catalogue pages from the network and falls back to a local database cache of the
 * same request when loading fails. Each load validates the genre filters, requests one page of 40
 * works, publishes the total count to a shared StateFlow, caches the page and its works, and joins
 * them with the user's library rows before converting them to CatalogueItem. Page keys are page
 * numbers starting at 1. Cache rows are grouped by user id and by an integer id that
 * getOrCreateCacheKeyId derives from the request's unique key. The items field carries the last
 * network result from load into getPageKeys.
 */
package app.author.today.search_catalogue_impl.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.flattenGenres
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.net.data.api.CatalogueApi
import app.author.today.net.data.api.model.search.CatalogueViewModelNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_api.domain.SelectedGenreExcludedException
import app.author.today.search_catalogue_impl.data.converters.joinIgnoredGenres
import app.author.today.search_catalogue_impl.data.converters.toCatalogueItems
import app.author.today.search_catalogue_impl.data.converters.toCatalogueItemsFromNet
import app.author.today.search_catalogue_impl.data.converters.toCatalogueWorkDbs
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueTotalItemsCountForCacheKeyDb
import app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb
import app.author.today.user_use_cases_api.UserIsLoggedIn

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each load overwrites totalItemsCountFlow, from the response on success or from the cached count
 * on failure, so an observer of that flow sees the count for the most recent load.
 */
class CatalogueSource(
    private val catalogueApi: CatalogueApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val searchRequestModel: SearchRequestModel,
    private val atAccountManager: AtAccountManager,
    private val cacheKeysDao: CatalogueCacheKeysDao,
    private val pageWithKeysDao: CataloguePageWithKeysDao,
    private val worksWithPagesDao: CatalogueWorksWithPagesDao,
    private val worksDao: CatalogueWorksDao,
    private val userLibraryDao: UserLibraryDao,
    private val totalItemsCountDao: TotalItemsCountDao,
    private val totalItemsCountFlow: MutableStateFlow<Int?>,
    private val isLoggedIn: UserIsLoggedIn,
    private val getMarks: GetMarks
) : PagingSource<Int, CatalogueItem>() {

    /**
     * This is filled on the first load and reused afterwards. The cache fallback passes an empty
     * map when it is still uninitialized, which happens if getMarks itself threw.
     */
    private lateinit var allMarks: Map<Int, MarkEntity>

    /**
     * Only the network path assigns this, and it does so before calling getPageKeys. The cache
     * path leaves it unchanged but passes isNetError, so its stale value is not used there.
     */
    private var items: List<CatalogueItem> = emptyList()

    /**
     * GenreItem entries are expanded with flattenGenres before their ids are taken, and the
     * remaining entries contribute their own id. When the selected genre's id is in that union,
     * the exception is thrown from inside load's try, so load's general catch handles it.
     */
    private fun validateGenres() {
        val (ignoredGenresWithoutDescription, ignoredGenresWithDescription) = searchRequestModel.ignoredGenres.partition { it is GenreItem }
        val ignoredGenresWithoutDescriptionNames =
            ignoredGenresWithoutDescription.filterIsInstance<GenreItem>().flattenGenres().map { it.id }
        val ignoredGenresWithDescriptionNames = ignoredGenresWithDescription.map { it.id }

        if ((ignoredGenresWithoutDescriptionNames + ignoredGenresWithDescriptionNames)
                .toSet()
                .contains(searchRequestModel.selectedGenre.id)
        ) {
            throw SelectedGenreExcludedException(genreName = searchRequestModel.selectedGenre.name)
        }
    }

    /**
     * The filter values come from searchRequestModel. Ignored genres go as one string built by
     * joinIgnoredGenres, and isWorkMarkEnabled reflects the login state at call time. Errors
     * thrown here, including ServerError.NotFound, reach load's catch blocks.
     */
    private suspend fun getCatalogueViewModelNet(position: Int): CatalogueViewModelNet = with(searchRequestModel) {
        val ignoredGenresString = joinIgnoredGenres(ignoredGenres)
        catalogueApi.getCatalogueWithQuery(
            page = position,
            pageSize = 40,
            genreId = selectedGenre.id,
            sorting = sorting.value,
            form = form.value,
            format = format.value,
            state = state.value,
            series = series.value,
            seriesOrder = seriesOrder.value,
            access = access.value,
            dnl = dnl.value,
            promo = promo.value,
            upd = upd.value,
            pub = pub.value,
            length = length.value,
            duration = duration.value,
            eg = ignoredGenresString,
            contenstId = contestId,
            isFinished = hideFinished.filterValueCode,
            tag = tag,
            isRecommended = onlyRecommended,
            isExclusive = onlyExclusive,
            isDiscount = onlyDiscount,
            isWorkMarkEnabled = isLoggedIn()
        ).call()
    }

    /**
     * An existing key returns its stored id. Otherwise a new id is chosen from the pair returned
     * by getFirstAndLastKey. If stored ids span 3..7, the first is above 0, so the new id is 2. If
     * they span 0..4, the new id is 5. With no rows, the new id is 0.
     */
    private suspend fun getOrCreateCacheKeyId(key: String): Int {
        val cacheKey = cacheKeysDao.getByKey(key)

        if (cacheKey != null) {
            return cacheKey.keyId
        } else {
            val (first, last) = cacheKeysDao.getFirstAndLastKey()

            val newId = if (first != null && last != null) {
                if (first > 0) {
                    first - 1
                } else {
                    last + 1
                }
            } else {
                0
            }
            val newKey = CatalogueCacheKeyDb(newId, key)
            cacheKeysDao.insert(newKey)
            return newKey.keyId
        }
    }

    /**
     * The previous key is null only on page 1. After a network error, the next key is always
     * position + 1. Otherwise it exists only when the last page of items was non-empty and the
     * server did not flag the last page. For example, page 3 with 40 items gives (2, 4), and page
     * 1 flagged last gives (null, null).
     */
    private fun getPageKeys(position: Int, isLastPage: Boolean = false, isNetError: Boolean = false): Pair<Int?, Int?> {
        val prev = if (position == 1) null else position - 1
        val next = if (isNetError) {
            position + 1
        } else if (items.isNotEmpty() && !isLastPage) {
            position + 1
        } else {
            null
        }
        return prev to next
    }

    /**
     * Every row written here shares one now() timestamp and the same cache key id. This means
     * pages of different filter combinations are stored separately per user. The total count is
     * saved as well, so the fallback path can show it without the network.
     */
    private suspend fun updateCache(position: Int, response: CatalogueViewModelNet) {
        val lastModifiedDate = now()
        val cacheKeyId = getOrCreateCacheKeyId(searchRequestModel.getUniqueRequestKey())

        totalItemsCountDao.insert(
            CatalogueTotalItemsCountForCacheKeyDb(
                userId = atAccountManager.userId,
                catalogueCacheKeyId = cacheKeyId,
                totalItemsCount = response.realTotalCount
            )
        )

        pageWithKeysDao.insert(
            CataloguePageWithKeyDb(
                userId = atAccountManager.userId,
                cacheKeyId = cacheKeyId,
                page = position,
                lastUpdate = lastModifiedDate
            )
        )
        val catalogueWorks = response.searchResults

        // обновляем картотеку
        val worksDbs = catalogueWorks.toCatalogueWorkDbs(atAccountManager.userId, lastModifiedDate)
        // Work rows are written before the page links. Each link's orderOnPage is the work's
        // position in this response, which keeps the server order within the page.
        worksDao.insertAll(worksDbs)

        // обновляем пагинацию и связывание работ в выборке и по способу сбора в запросе, и по способу сбора внутри запроса
        worksWithPagesDao.insertAll(
            worksDbs
                .mapIndexed { unifiedIndex, work ->
                    CatalogueWorkWithPageDb(
                        userId = atAccountManager.userId,
                        cacheKeyId = cacheKeyId,
                        workId = work.workId,
                        page = position,
                        orderOnPage = unifiedIndex
                    )
                }
        )
    }

    /**
     * params.key is null on the first load, which starts at page 1.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CatalogueItem> {
        val position = params.key ?: 1
        return try {
            // Marks are requested once per source instance, not per page.
            if (!::allMarks.isInitialized) {
                allMarks = getMarks.getMarks()
            }

            // проверяем фильтры
            validateGenres()

            // Everything in this block runs inside the executor: the request, the flow update, the
            // cache writes and the library lookup. A throw at any step ends up in the catch blocks
            // below.
            tooManyRequestsExecutor.execute(true) {
                // запрашиваем работы из выборки каталога для указанной страницы
                val response = getCatalogueViewModelNet(position)

                // показываем число найденных работ
                totalItemsCountFlow.value = response.realTotalCount

                // обновляем кеш полученными данными
                updateCache(position, response)

                val userId = atAccountManager.userId

                val catalogueWorks = response.searchResults

                // находим в пользовательской библиотеке информацию о работах из картотеки и мапим в map для удобного доступа
                val libraryWorksSortedById = userLibraryDao.getUserLibrary(
                    userId,
                    catalogueWorks.map { it.id }
                )
                    .associateBy { it.workId }

                // конвертируем данные из сетевой модели в модель представления
                items = catalogueWorks.toCatalogueItemsFromNet(libraryWorksSortedById, allMarks)

                // задаем, по каким параметрам определяем загрузку данных в следующей странице
                val pageKeys = getPageKeys(position, response.isLastPage)
                val prevKey = pageKeys.first
                val nextKey = pageKeys.second

                // The page returned here is the converted network data, not a re-read of the rows
                // just cached.
                LoadResult.Page(
                    data = items,
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            }
        } catch (e: ServerError.NotFound) {
            // NotFound ends paging with an empty page and both keys null, without consulting the
            // cache.
            LoadResult.Page(emptyList(), null, null)
        } catch (e: Throwable) {
            // Every other failure, including SelectedGenreExcludedException, is logged and then
            // answered from the cache for the same request key and page. If the key was never
            // stored, getOrCreateCacheKeyId creates it here, and the lookups below then find no
            // rows.
            Napier.e("", e)

            // при ошибке пытаемся получить данные из кеша
            val cacheKeyId = getOrCreateCacheKeyId(searchRequestModel.getUniqueRequestKey())

            // показываем число найденных работ
            totalItemsCountFlow.value = totalItemsCountDao.findByUserAndCacheKey(atAccountManager.userId, cacheKeyId)?.totalItemsCount
                ?: 0

            // Only rows for this user, cache key and page number are read.
            val cachedWorks = worksDao.findWorksOnPage(atAccountManager.userId, cacheKeyId, position)

            // находим в пользовательской библиотеке информацию о работах из картотеки и мапим в map для удобного доступа
            val libraryWorksSortedById = userLibraryDao.getUserLibrary(
                atAccountManager.userId,
                cachedWorks.map { it.workId }
            )
                .associateBy { it.workId }

            // конвертируем закешированные данные в модель представления
            val mappedWorks = cachedWorks.toCatalogueItems(libraryWorksSortedById, if (::allMarks.isInitialized) allMarks else emptyMap())


            // если страницы в кеше нет - показываем ошибку
            if (mappedWorks.isEmpty())
                // An empty or missing cached page is reported as an error carrying the original
                // exception.
                LoadResult.Error(e)
            else {

                // задаем, по каким параметрам определяем загрузку данных в следующей странице
                val pageKeys = getPageKeys(position, isNetError = true)
                val prevKey = pageKeys.first
                val nextKey = pageKeys.second

                LoadResult.Page(
                    data = mappedWorks,
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            }
        }
    }

    /**
     * This recovers the number of the page closest to the anchor from its neighbours' keys. Page 3
     * with prevKey 2 gives 3, and page 1 with prevKey null and nextKey 2 gives 1. The result is
     * null when there is no anchor or when both keys are null, so the next load starts from page
     * 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CatalogueItem>): Int? {
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }
    }

    companion object
}
