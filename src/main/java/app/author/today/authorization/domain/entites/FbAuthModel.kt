/*
 * Bundles a user id, email and token into one comparable value.
 */
package app.author.today.authorization.domain.entites

data class FbAuthModel(val userId: String, val email: String, val token: String)
