/*
 * Declares delete and update endpoints for a push-messaging token, as one FCM pair and one HCM
 * pair. All four take a TokenNet body; deletes return Unit and updates return a TokenNet.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.firebasecontrol.TokenNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MessagingControlApi {

    @POST("v1/firebase-messaging/delete-token")
    fun deleteFCMToken(@Body token: TokenNet): Call<Unit>

    @POST("v1/huawei-pushkit-messaging/delete-token")
    fun deleteHCMToken(@Body token: TokenNet): Call<Unit>


    @POST("v1/firebase-messaging/update-token")
    fun updateFCMToken(@Body token: TokenNet): Call<TokenNet>

    @POST("v1/huawei-pushkit-messaging/update-token")
    fun updateHCMToken(@Body token: TokenNet): Call<TokenNet>

}
