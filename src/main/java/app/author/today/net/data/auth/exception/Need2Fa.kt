/*
 * Declares Need2Fa as one shared Exception object with no message.
 */
package app.author.today.net.data.auth.exception

object Need2Fa : Exception()
