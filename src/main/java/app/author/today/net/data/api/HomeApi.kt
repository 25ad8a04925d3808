/*
 * Declares two GET endpoints that return the same HomeViewModelNet; both send a capitalized View
 * query parameter, which defaults to "all".
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.home.HomeViewModelNet
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApi {

    @GET("v1/home/home-page")
    fun getHomePage(@Query("View") view: String = "all"): Call<HomeViewModelNet>

    @GET("v1/home/what-to-listen-to")
    fun getWhatToListenPage(@Query("View") view: String = "all"): Call<HomeViewModelNet>

}
