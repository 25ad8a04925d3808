/*
 * Holds a token string and an id that may be null.
 */
package app.author.today.net.data.api.model.firebasecontrol

data class TokenNet(
    val id: Int?,
    val token: String
)
