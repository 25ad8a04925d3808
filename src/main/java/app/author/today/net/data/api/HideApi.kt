/*
 * Declares paged reads and batch writes of hidden authors and hidden series, two endpoint paths
 * each serving a GET and a POST.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.hide.HiddenAuthors
import app.author.today.net.data.api.model.hide.HiddenSeries
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HideApi {
    /**
     * Sends the author ids as the body and the deleted flag in the query; the Unit result means no
     * body is decoded.
     */
    @POST("v1/hide/authors")
    fun setAuthors(
        @Body authors: List<Int>,
        @Query("deleted") deleted: Boolean,
    ): Call<Unit>

    /**
     * Both page and pageSize are required Ints here, unlike the nullable paging in LibraryApi.
     */
    @GET("v1/hide/authors")
    fun getAuthors(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<HiddenAuthors>

    @GET("v1/hide/series")
    fun getSeries(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<HiddenSeries>

    @POST("v1/hide/series")
    fun setSeries(
        @Body series: List<Int>,
        @Query("deleted") deleted: Boolean,
    ): Call<Unit>
}
