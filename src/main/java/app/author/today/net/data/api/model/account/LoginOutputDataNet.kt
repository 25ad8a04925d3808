/*
 * Carries the login, password and code sent for signing in, with value equality over all three
 * fields.
 */
package app.author.today.net.data.api.model.account

class LoginOutputDataNet(
    private val login: String,
    private val password: String, private val code: String
) {
    /**
     * Two instances are equal only when all three strings match exactly, letter case included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginOutputDataNet) return false

        if (login != other.login) return false
        if (password != other.password) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = login.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String = "LoginOutputDataNet(login=$login, password=$password, code=$code)"

}
