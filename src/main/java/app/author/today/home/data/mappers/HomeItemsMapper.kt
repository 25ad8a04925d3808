/*
 * Turns the home screen's network response into an ordered list of book carousels, and turns
 * server notifications into message items. mapNetToItems first stores the current instant, the
 * cache date and its collaborators in the object's lateinit fields. It then builds each carousel
 * through toBooksList, which reads those fields, so toBooksList only works after mapNetToItems has
 * set them. Carousels whose work list is null or empty are dropped, so the output keeps a fixed
 * order but may be shorter. Because the state lives in a singleton, each call replaces the fields
 * written by the previous one.
 */
package app.author.today.home.data.mappers

import androidx.annotation.DrawableRes
import app.author.today.core.extensions.currentInstant
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.home.R
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.HomeItem.Message.MessageType
import app.author.today.net.data.api.model.home.HomeNotificationNet
import app.author.today.net.data.api.model.home.HomeViewModelNet
import app.author.today.net.data.api.model.home.enums.NotificationTypesNet
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import kotlinx.datetime.Instant
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Implements KoinComponent so that the get() calls below can resolve dependencies from Koin.
 */
internal object HomeItemsMapper : KoinComponent {
    /**
     * Resolved from Koin on first access, not when the object is created.
     */
    private val outdatedCacheCheck: OutdatedCacheCheck by lazy { get() }

    /**
     * These fields are written at the start of every mapNetToItems call and read by toBooksList;
     * reading one before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var converter: SearchRequestModelConverter
    private lateinit var updatedDate: Instant
    private lateinit var updateSearchSettingsFromPreferences: UpdateSearchSettingsFromPreferences
    private lateinit var updateExcludedGenresFromUserRestrictions: UpdateExcludedGenresFromUserRestrictions
    private lateinit var now: Instant

    suspend fun mapNetToItems(
        isOnlyAudioWorks: Boolean,
        resourceProvider: ResourceProvider,
        data: HomeViewModelNet,
        purchased: Set<Int>,
        updatedDate: Instant,
        converter: SearchRequestModelConverter,
        updateExcludedGenresFromUserRestrictions: UpdateExcludedGenresFromUserRestrictions,
        updateSearchSettingsFromPreferences: UpdateSearchSettingsFromPreferences,
        searchEnums: SearchEnums,
        usePreferences: Boolean
    ): List<HomeItem> =
        mutableListOf<HomeItem>().apply {
            // Captured once per call, so every tile in every carousel of this result is checked
            // against the same instant.
            now = currentInstant()
            this@HomeItemsMapper.updatedDate = updatedDate
            this@HomeItemsMapper.converter = converter
            this@HomeItemsMapper.updateExcludedGenresFromUserRestrictions =
                updateExcludedGenresFromUserRestrictions
            this@HomeItemsMapper.updateSearchSettingsFromPreferences =
                updateSearchSettingsFromPreferences

            // Each carousel with a search model gets a fresh SearchRequestModel; "most popular"
            // uses popular sorting with no pub period, while "hot" below adds periodThree.
            val mostPopularModel = SearchRequestModel.create(
                searchEnums,
                sorting = searchEnums.popularSortOrder,
            )
            val mostPopular = toBooksList(
                usePreferences,
                resourceProvider,
                data.mostPopularWorks,
                purchased,
                R.string.most_popular_books_title,
                R.string.most_popular_books_subtitle,
                mostPopularModel
            )
            // Only non-null carousels are added; toBooksList returns null when its work list is
            // null or empty.
            mostPopular?.let { add(it) }

            val hotModel = SearchRequestModel.create(
                searchEnums,
                sorting = searchEnums.popularSortOrder,
                pub = searchEnums.periodThree,
            )
            val hot = toBooksList(
                usePreferences,
                resourceProvider,
                data.hotWorks,
                purchased,
                R.string.hot_books_title,
                R.string.hot_books_subtitle,
                hotModel,
                R.drawable.hot
            )
            hot?.run { add(this) }

            val updatesModel = SearchRequestModel.create(
                searchEnums,
                sorting = searchEnums.recentSortOrder,
            )
            val updates = toBooksList(
                usePreferences,
                resourceProvider,
                data.recentUpdWorks,
                purchased,
                R.string.updates_books_title,
                R.string.updates_books_subtitle,
                updatesModel
            )
            updates?.run { add(this) }

            // No search model is passed, so this carousel's searchRequestModel ends up null and
            // preferences are never applied to it.
            val bestseller = toBooksList(
                usePreferences,
                resourceProvider,
                data.bestsellerWorks,
                purchased,
                R.string.bestseller_books_title,
                R.string.bestseller_books_subtitle
            )
            bestseller?.run { add(this) }

            val recentModel = SearchRequestModel.create(
                searchEnums,
                sorting = searchEnums.recentSortOrder,
                pub = searchEnums.periodTwo,
            )
            val recent = toBooksList(
                usePreferences,
                resourceProvider,
                data.recentPubWorks,
                purchased,
                R.string.recent_books_title,
                R.string.recent_books_subtitle,
                recentModel
            )
            recent?.run { add(this) }

            // The title is chosen by isOnlyAudioWorks; the subtitle is the same either way.
            val library = toBooksList(
                usePreferences,
                resourceProvider,
                data.addedToLibraryWorks,
                purchased,
                if (isOnlyAudioWorks) R.string.added_library_books_title_audio else R.string.added_library_books_title,
                R.string.added_library_books_subtitle
            )
            library?.let(::add)

            // No subtitle and no model are passed, so the subtitle defaults to 0 and becomes an
            // empty string.
            val recommendations = toBooksList(
                usePreferences,
                resourceProvider,
                data.atRecommendations,
                purchased,
                R.string.among_recommendations_books_title
            )
            recommendations?.let(::add)

            val liked = toBooksList(
                usePreferences,
                resourceProvider,
                data.recentLikedWorks,
                purchased,
                if (isOnlyAudioWorks) R.string.liked_books_title_audio else R.string.liked_books_title,
                R.string.liked_books_subtitle
            )
            liked?.let(::add)
        }

    /**
     * Builds one carousel: it resolves the title and subtitle strings, optionally adjusts the
     * search model from preferences, and maps each network work into a tile. It relies on
     * converter, the two update use cases, updatedDate and now having been set by mapNetToItems.
     */
    private suspend fun toBooksList(
        usePreferences: Boolean,
        resourceProvider: ResourceProvider,
        data: List<WorkTileViewViewModelNet>?,
        purchased: Set<Int>,
        title: Int,
        subTitle: Int = 0,
        searchRequestModel: SearchRequestModel? = null,
        @DrawableRes iconResId: Int? = null
    ): HomeItem.BooksList? {
        // Null and empty lists are treated alike, and the caller skips the carousel.
        if (data.isNullOrEmpty()) {
            return null
        }

        // Preferences are applied only to carousels that have a search request.
        val model = if (usePreferences && searchRequestModel != null) {
            // Preferences are applied first, then excluded genres are refreshed on the
            // already-updated model; the second step receives the first step's output.
            updateSearchSettingsFromPreferences
                .invoke(searchRequestModel)
                .let {
                    updateExcludedGenresFromUserRestrictions.refreshExcludedGenres(it)
                }
        } else {
            searchRequestModel
        }

        // A subtitle of 0 means none was given and becomes "". For example, the recommendations
        // carousel passes only a title, so its subtitle is "". A non-null model is converted with
        // SEARCH_FROM_CAROUSEL mode.
        return HomeItem.BooksList(
            title = resourceProvider.getString(title),
            subtitle = subTitle.takeIf { it != 0 }?.let(resourceProvider::getString) ?: "",
            iconResId = iconResId,
            searchRequestModel = model?.let {
                converter.toSimpleModel(
                    model,
                    SearchMode.SEARCH_FROM_CAROUSEL
                )
            },
            items = data.map {
                // A tile is marked purchased when its id is in the purchased set; with the example
                // set {5, 9}, a work with id 9 is purchased and id 7 is not.
                WorkTileMapper.toWorkTileInfo(
                    it,
                    it.id in purchased,
                    outdatedCacheCheck,
                    updatedDate,
                    now
                )
            }
        )
    }

    /**
     * Null input yields an empty list; otherwise each notification becomes one message, in the
     * same order.
     */
    fun mapNotifications(data: List<HomeNotificationNet>?): List<HomeItem.Message> {
        if (data == null) {
            return emptyList()
        }

        return data.map {
            HomeItem.Message(
                it.title,
                it.description,
                when (it.type) {
                    // The when has no else branch, so as an expression it must cover every
                    // NotificationTypesNet value. A new value would stop this compiling until a
                    // mapping is added here.
                    NotificationTypesNet.Information -> MessageType.Info
                    NotificationTypesNet.Warning -> MessageType.Warning
                    NotificationTypesNet.Promotion -> MessageType.Promotion
                    NotificationTypesNet.TechnicalWorks -> MessageType.EngineeringWorks
                },
                it.link,
                it.imageUrl
            )
        }

    }
}
