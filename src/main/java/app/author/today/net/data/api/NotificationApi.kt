/*
 * Declares one parameterless GET that fetches a NotificationInfo from the notification check path.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.notification.NotificationInfo
import retrofit2.Call
import retrofit2.http.GET

interface NotificationApi {
    @GET("v1/notification/check")
    fun getCheck() : Call<NotificationInfo>
}
