/*
 * Carries the name, email, password, terms consent and an optional return URL sent to register an
 * account, with value equality over all five fields.
 */
package app.author.today.net.data.api.model.account

class RegisterOutputDataNet(
    private val fio: String,
    private val email: String,
    private val password: String,
    private val termsAgree: Boolean,
    private val returnUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegisterOutputDataNet) return false

        if (fio != other.fio) return false
        if (email != other.email) return false
        if (password != other.password) return false
        if (termsAgree != other.termsAgree) return false
        if (returnUrl != other.returnUrl) return false

        return true
    }

    /**
     * termsAgree uses the Boolean hash, so two otherwise equal objects that differ only in this
     * flag almost always hash differently.
     */
    override fun hashCode(): Int {
        var result = fio.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + termsAgree.hashCode()
        result = 31 * result + (returnUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RegisterOutputDataNet(fio=$fio, email=$email, password=$password, termsAgree=$termsAgree, returnUrl=$returnUrl)"

}
