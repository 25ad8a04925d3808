package app.author.today.authorization.domain.entites

/**
 * The code field holds the reset code that confirmEmail takes as its code.
 */
data class RestorePasswordInfo(
  val email: String,
  val code: String
)
