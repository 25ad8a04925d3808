/*
 * Home response holding a view mode, notification widgets and eight nullable lists of work tiles,
 * each filled by Gson from its own JSON key. collectAllWorkIds merges the ids of the tiles in
 * those eight lists into one list with no repeats; notifications and viewMode take no part in it.
 */
package app.author.today.net.data.api.model.home

import app.author.today.net.data.api.model.home.enums.ViewModeNet
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet

import com.google.gson.annotations.SerializedName

data class HomeViewModelNet(
    @SerializedName("viewMode")
    private val viewMode: ViewModeNet,
    @SerializedName("notificationWidgets")
    val notifications: List<HomeNotificationNet>?,
    @SerializedName("mostPopularWorks")
    val mostPopularWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("hotWorks")
    val hotWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("recentUpdWorks")
    val recentUpdWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("bestsellerWorks")
    val bestsellerWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("recentPubWorks")
    val recentPubWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("addedToLibraryWorks")
    val addedToLibraryWorks: List<WorkTileViewViewModelNet>?,
    @SerializedName("atRecommendations")
    val atRecommendations: List<WorkTileViewViewModelNet>?,
    @SerializedName("recentLikedWorks")
    val recentLikedWorks: List<WorkTileViewViewModelNet>?
) {
    fun collectAllWorkIds(): List<Int> {
        // mutableSetOf gives a LinkedHashSet, which drops repeat ids and keeps first-seen order;
        // null lists are skipped, so hotWorks [3, 5], bestsellerWorks [5, 7] and all others null
        // give [3, 5, 7].
        val uniqueIds = mutableSetOf<Int>()

        listOf(
            mostPopularWorks,
            hotWorks,
            recentUpdWorks,
            bestsellerWorks,
            recentPubWorks,
            addedToLibraryWorks,
            atRecommendations,
            recentLikedWorks
        ).forEach { list ->
            list?.map { it.id }?.let { uniqueIds.addAll(it) }
        }

        return uniqueIds.toList()
    }
}
