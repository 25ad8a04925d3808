/*
 * Declares the demo-role and login-state checks that the use cases call.
 */
package app.author.today.user_use_cases_impl.data

internal interface UserRepository {

    suspend fun isDemoUser(): Boolean

    fun isLoggedIn(): Boolean

}
