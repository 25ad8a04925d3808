/*
 * Declares the user library endpoints: a paged full read, a diff read since a sync time, and a
 * batch state update.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.account.UpdateLibraryBatchDataNet
import app.author.today.net.data.api.model.account.UserLibraryInfoDiffNet
import app.author.today.net.data.api.model.account.UserLibraryInfoNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LibraryApi {

    /**
     * Null page or pageSize values are left out of the query string.
     */
    @GET("v1/account/user-library")
    fun getUserLibrary(
        @Query("page") page: Int? = null,
        @Query("pageSize") pageSize: Int? = null,
    ): Call<UserLibraryInfoNet>

    /**
     * lastSyncTime is required and passed as a String, so the caller decides how the time is
     * formatted.
     */
    @GET("v1/account/user-library-diff")
    fun getUserLibraryDiff(@Query("lastSyncTime") lastSyncTime: String): Call<UserLibraryInfoDiffNet>


    /**
     * Sends a whole list of updates in one request body; only the response status comes back.
     */
    @POST("v1/account/batch-update-library-state")
    fun updateBatchUserLibraryState(@Body updateLibraryBatchData: List<UpdateLibraryBatchDataNet>) : Call<Unit>

}
