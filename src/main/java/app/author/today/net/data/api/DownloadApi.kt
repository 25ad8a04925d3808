/*
 * Declares a streaming download of a work file by id, with type and trial sent as query
 * parameters; the caller must close the ResponseBody.
 */
package app.author.today.net.data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DownloadApi {
    @GET("v1/work/{id}/download")
    @Streaming
    fun downloadWorkFile(
        @Path("id") workId: Int,
        @Query("type") type: Int,
        @Query("trial") trial : Boolean) : Call<ResponseBody>

}
