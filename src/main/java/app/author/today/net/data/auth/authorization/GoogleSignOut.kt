/*
 * A fun interface with one invoke operator, so callers invoke an instance like a function.
 */
package app.author.today.net.data.auth.authorization

fun interface GoogleSignOut {
    operator fun invoke()
}
