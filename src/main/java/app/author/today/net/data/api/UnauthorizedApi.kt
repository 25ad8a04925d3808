/*
 * Declares the Retrofit calls that carry the Authorization header value supplied by the caller:
 * one reads the current account, one exchanges a token for a new one.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.data.api.model.account.UserInfoNet
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

//Этi запити проводяться навiть якщо користувач не авторизований (залогiнений)
internal interface UnauthorizedApi {

    /**
     * The header value goes out exactly as passed, so any scheme prefix must already be part of
     * it.
     */
    @GET("v1/account/current-user")
    fun getCurrentUser(@Header("Authorization") authHeader: String): Call<UserInfoNet?>

    @POST("v1/account/refresh-token")
    fun refreshToken(@Header("Authorization") oldToken: String): Call<AccessTokenNet?>
}
