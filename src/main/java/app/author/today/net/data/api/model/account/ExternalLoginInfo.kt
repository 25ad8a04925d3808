/*
 * Bundles the provider, user id, email and external token used for a login through a third-party
 * provider, with value equality over all four fields.
 */
package app.author.today.net.data.api.model.account

//Дополнительная информация для логина при использовании от 3rd party auth
class ExternalLoginInfo(
    private val provider: String,
    private val userId: String, private val email: String,
    private val externalToken: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalLoginInfo) return false

        if (provider != other.provider) return false
        if (userId != other.userId) return false
        if (email != other.email) return false
        if (externalToken != other.externalToken) return false

        return true
    }

    /**
     * Folds the four hash codes with multiplier 31; none is nullable, so there are no zero
     * fallbacks.
     */
    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + externalToken.hashCode()
        return result
    }

    override fun toString(): String =
        "ExternalLoginInfo(provider=$provider, userId=$userId, email=$email, externalToken=$externalToken)"

}
