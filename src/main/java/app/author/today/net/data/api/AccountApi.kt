/*
 * Declares Retrofit endpoints for account operations: registration, password and external login,
 * password recovery, the current user, and updates to preference, notification and per-work mark
 * settings. Each method returns a Call that does nothing until the caller executes or enqueues it.
 * Registration and all three login variants yield an AccessTokenNet. The settings updates return
 * Unit, so no response body is decoded.
 */
package app.author.today.net.data.api

import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.data.api.model.account.ExternalLoginInfo
import app.author.today.net.data.api.model.account.LoginOutputDataNet
import app.author.today.net.data.api.model.account.NotificationSettingsNet
import app.author.today.net.data.api.model.account.PasswordRecoveryOutputData
import app.author.today.net.data.api.model.account.PreferencesSettingsNet
import app.author.today.net.data.api.model.account.RegisterOutputDataNet
import app.author.today.net.data.api.model.account.UserInfoNet
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi{

    //1. Register
    @POST("v1/account/register")
    fun register(@Body registerData: RegisterOutputDataNet): Call<AccessTokenNet>

    /**
     * Sends the external login info as the request body and gets back the same token type as
     * password login.
     */
    @POST("v1/account/external-login")
    fun authExternal(@Body externalLoginInfo: ExternalLoginInfo): Call<AccessTokenNet>

    /**
     * Alternative to authExternal that takes a MobileEncodedDataNet body instead of a plain
     * ExternalLoginInfo, yet returns the same AccessTokenNet.
     */
    @POST("v1/account/external-login-encoded")
    fun authExternalEncoded(@Body externalLoginInfoEncoded: MobileEncodedDataNet): Call<AccessTokenNet>

    //2. Login
    @POST("v1/account/login-by-password")
    fun login(@Body loginData: LoginOutputDataNet): Call<AccessTokenNet>

    //3. Password Recovery
    @POST("v1/account/password/recovery")
    fun passwordRecovery(@Body data: PasswordRecoveryOutputData): Call<PasswordRecoveryOutputData>

    //4. User info
    @GET("v1/account/current-user")
    fun getCurrentUser() : Call<UserInfoNet>

    //5. Update preferences info
    @POST("v1/account/update-work-preferences")
    fun updatePreferencesSettings(@Body preferencesSettingsNet: PreferencesSettingsNet) : Call<Unit>

    //6. Update notifications info
    @POST("v1/account/update-notification-settings")
    fun updateNotificationSettings(@Body notificationSettings: NotificationSettingsNet) : Call<Unit>

    /**
     * workId travels in the query string and the list of Int marks in the body; the server replies
     * with a list of Ints.
     */
    @POST("v1/account/update-work-marks")
    fun updateWorkMarks(@Query("workId") workId: Int, @Body marks: List<Int>): Call<List<Int>>

}
