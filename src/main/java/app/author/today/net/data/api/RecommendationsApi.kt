/*
 * Declares one GET that fetches recommended work tiles for a given work id.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet
import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RecommendationsApi {
    /**
     * format defaults to the Int value of WorkFormatNet.Any from model.work.enums, and count
     * defaults to 15.
     */
    @GET("v1/work/{workId}/recommendations")
    fun getRecommendationsForWork(
        @Path("workId") workId: Int,
        @Query("format") format : Int = WorkFormatNet.Any.value,
        @Query("count") count : Int = 15
    ): Call<List<WorkTileViewViewModelNet>>
}
