/*
 * Holds an access token, its issue and expiry instants, and a two-factor flag. Value equality
 * covers all four fields.
 */
package app.author.today.net.data.api.model.account

import kotlinx.datetime.Instant

/**
 * The setters are private and the class has no constructor arguments, so the fields can only be
 * filled from outside normal Kotlin access, such as by reflection.
 */
class AccessTokenNet {
    var token: String? = null
        private set
    var expires: Instant? = null
        private set
    /**
     * Has no getter at all; issued is read only by equals, hashCode and toString.
     */
    private var issued: Instant? = null

    var twoFactorEnabled: Boolean? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessTokenNet) return false

        if (token != other.token) return false
        if (issued != other.issued) return false
        if (expires != other.expires) return false
        if (twoFactorEnabled != other.twoFactorEnabled) return false

        return true
    }

    /**
     * Each null field adds 0, so a token whose four fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = token?.hashCode() ?: 0
        result = 31 * result + (issued?.hashCode() ?: 0)
        result = 31 * result + (expires?.hashCode() ?: 0)
        result = 31 * result + (twoFactorEnabled?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String =
        "AccessTokenNet(token=$token, issued=$issued, expires=$expires, twoFactorEnabled=$twoFactorEnabled)"

}
