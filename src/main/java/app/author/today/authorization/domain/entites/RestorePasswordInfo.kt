package app.author.today.authorization.domain.entites

/**
 * The code field holds the reset code that confirmEmail takes as its password.
 */
data class RestorePasswordInfo(
  val email: String,
  val code: String
)
