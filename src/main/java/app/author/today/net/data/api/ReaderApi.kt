/*
 * Declares reader endpoints that post reading progress and fetch ReaderStatsNet when a work is
 * opened.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.reader.ReaderStatsNet
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ReaderApi {
    @POST("v1/reader/update-progress")
    fun updateProgress(@Body workProgress: WorkProgressOutputDataNet): Call<Unit>

    @GET("v1/reader/start/{workId}")
    fun getReaderStats(@Path("workId") workId: Int): Call<ReaderStatsNet>

    /**
     * This overload adds chapterId as a second path segment; Kotlin picks between the two
     * getReaderStats methods by argument count.
     */
    @GET("v1/reader/start/{workId}/{chapterId}")
    fun getReaderStats(@Path("workId") workId: Int, @Path("chapterId") chapterId: Int): Call<ReaderStatsNet>
}
