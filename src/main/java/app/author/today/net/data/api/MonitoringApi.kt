/*
 * Declares one GET heartbeat whose response body is read as a String.
 */
package app.author.today.net.data.api

import retrofit2.Call
import retrofit2.http.GET

interface MonitoringApi {
    @GET("v1/monitoring/heartbeat")
    fun checkApi() : Call<String>
}
