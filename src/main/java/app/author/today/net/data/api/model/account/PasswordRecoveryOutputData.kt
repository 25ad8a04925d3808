/*
 * Carries the email for password recovery, an optional code and an optional two-factor flag.
 */
package app.author.today.net.data.api.model.account

/**
 * Unlike email and code, twoFactorEnabled is public and can be read by callers.
 */
class PasswordRecoveryOutputData(
    private val email: String,
    private val code: String?, val twoFactorEnabled: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordRecoveryOutputData) return false

        if (email != other.email) return false
        if (code != other.code) return false
        if (twoFactorEnabled != other.twoFactorEnabled) return false

        return true
    }

    /**
     * A null code or flag adds 0, so only the email hash decides the result when both are null.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (twoFactorEnabled?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PasswordRecoveryOutputData(email=$email, code=$code, twoFactorEnabled=$twoFactorEnabled)"

}
