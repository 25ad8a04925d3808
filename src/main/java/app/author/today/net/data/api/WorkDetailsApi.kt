/*
 * Declares Retrofit calls for one work's details and for compact tile views of several works at
 * once.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.work.WorkDetailsNet
import app.author.today.net.data.api.model.work.WorkTileViewViewModelNet
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface WorkDetailsApi {

    /**
     * Kotlin fills the defaults before Retrofit sees the call, so getWorkDetails(7) requests
     * v1/work/7/details?recommendationsCount=15, and Retrofit leaves a null orderId out of the
     * query.
     */
    @GET("v1/work/{id}/details")
    fun getWorkDetails(
        @Path("id") workId: Int, @Query("orderId") orderId: Long? = null,
        @Query("recommendationsCount") recommendationsCount: Int = 15
    ):
            Call<WorkDetailsNet?>

    /**
     * A list query is repeated per element, so ids = [3, 5] becomes ids=3&ids=5.
     */
    @GET("v1/work/tile-views")
    fun getWorkTiles(
        @Query("ids") ids: List<Int>
    ):
            Call<List<WorkTileViewViewModelNet?>>

}
