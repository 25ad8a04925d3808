/*
 * Single-method source of the server time delta, which callers treat as milliseconds.
 */
package app.author.today.net.use_cases

fun interface GetServerTimeDelta {

    fun invoke(): Long
}
