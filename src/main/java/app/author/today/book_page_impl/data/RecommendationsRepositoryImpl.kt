/*
 * Stores recommended works for each account and work in a local database and marks each one as
 * purchased by checking the user library database. Reads look up the purchased flags for the whole
 * list in one query. Writes replace the stored list for an account and work, and record each
 * item's position in the list. The flow reports a loading state with the cached list, then fetches
 * from the network through the rate-limit executor, reports the loaded list, and rewrites or
 * clears the cache to match it. Every method reads the account id from the account manager at call
 * time.
 */
package app.author.today.book_page_impl.data

import app.author.today.book_page_api.domain.repository.RecommendationsRepository
import app.author.today.book_page_api.domain.use_case.GetRecommendations.State
import app.author.today.converter.toWorkRecommendationDb
import app.author.today.converter.toWorkRecommendationEntity
import app.author.today.converter.tileToWorkRecommendationDb
import app.author.today.converter.tileToWorkRecommendationEntity
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao
import app.author.today.net.data.api.RecommendationsApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class RecommendationsRepositoryImpl(
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val atAccountManager: AtAccountManager,
    private val userLibraryDao: UserLibraryDao,
    private val recommendationsDao: WorkRecommendationsDao,
    private val recommendationsApi: RecommendationsApi
) : RecommendationsRepository {

    override suspend fun getLastRecommendations(
        workId: Int
    ): List<WorkRecommendationEntity> {
        val accountId = atAccountManager.userId
        val recommendations = recommendationsDao.loadItems(accountId, workId)
        // All ids go to one query, and the result becomes a HashSet so each check is fast. For
        // example, ids [5, 7, 9] with 7 purchased mark only 7 as purchased.
        val purchasedIds = userLibraryDao.getPurchasedWorks(
            accountId, recommendations.map { it.id }
        ).toHashSet()
        return recommendations.map {
            it.toWorkRecommendationEntity(purchasedIds.contains(it.id))
        }
    }

    override suspend fun saveRecommendations(
        workId: Int,
        recommendations: List<WorkRecommendationEntity>
    ) {
        val accountId = atAccountManager.userId
        // Each item keeps its list index, so [A, B] is stored as A at 0 and B at 1. Any rows
        // already stored for this account and work are replaced.
        recommendationsDao.replaceItems(
            accountId,
            workId,
            recommendations.mapIndexed { index, recommendationEntity ->
                recommendationEntity.toWorkRecommendationDb(
                    accountId, workId, index
                )
            }
        )
    }

    // Emits the cached recommendations first, then the ones from the network, and refreshes the cache.
    override suspend fun getRecommendations(
        originWorkId: Int
    ): Flow<Pair<State, List<WorkRecommendationEntity>>> = flow {
        val accountId = atAccountManager.userId
        recommendationsDao.loadItems(
            accountId,
            originWorkId
        ).let { cachedRecommendations ->
            val purchasedIds = userLibraryDao.getPurchasedWorks(
                accountId, cachedRecommendations.map { it.id }
            ).toHashSet()
            // Both branches emit Loading, so collectors always get a Loading value first, even
            // when nothing is cached.
            if (cachedRecommendations.isNotEmpty()) {
                emit(
                    State.Loading to
                            cachedRecommendations.map {
                                it.toWorkRecommendationEntity(purchasedIds.contains(it.id))
                            }
                )
            } else {
                emit(State.Loading to emptyList())
            }
        }

        val networkRecommendations = tooManyRequestsExecutor.execute(true) {
            // A null response body is turned into an empty list, so it takes the empty branch
            // below.
            recommendationsApi.getRecommendationsForWork(originWorkId).call().orEmpty()
        }
        val purchasedIds = userLibraryDao.getPurchasedWorks(
            accountId, networkRecommendations.map { it.id }
        ).toHashSet()
        // An empty network result is emitted as Loaded with no items, and the cached rows are
        // deleted so later cache reads do not show outdated recommendations.
        if (networkRecommendations.isEmpty()) {
            emit(State.Loaded to emptyList<WorkRecommendationEntity>())
            recommendationsDao.deleteItems(accountId, originWorkId)
        } else {
            // The network list is emitted before it is written to the cache, so collectors receive
            // it even if the database write below fails.
            emit(
                (State.Loaded to networkRecommendations.map {
                    it.tileToWorkRecommendationEntity(
                        isPurchased = purchasedIds.contains(it.id)
                    )
                })
            )
            recommendationsDao.replaceItems(
                accountId,
                originWorkId,
                networkRecommendations.mapIndexed { index, tileViewViewModelNet ->
                    tileViewViewModelNet.tileToWorkRecommendationDb(
                        accountId, originWorkId, index
                    )
                }
            )
        }
    }
}
