/*
 * Declares a suspend call that trades a query token for a MessageNet; the leading slash resolves
 * against the host root.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.site.MessageNet
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SiteApi {
    @GET("/account/login-cookie-by-token")
    suspend fun getAuthorizationCookie(@Query("token") token: String) : Response<MessageNet>
}
