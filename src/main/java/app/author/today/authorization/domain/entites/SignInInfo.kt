package app.author.today.authorization.domain.entites

/**
 * The code stays empty until the server asks for a second factor.
 */
data class SignInInfo(val email: String, val password: String, val code: String)
