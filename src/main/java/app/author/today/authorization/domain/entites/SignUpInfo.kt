/*
 * Bundles a name, email and password into one comparable value.
 */
package app.author.today.authorization.domain.entites

data class SignUpInfo(val name: String, val email: String, val password: String)
