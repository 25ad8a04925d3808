/*
 * Open Exception subclass that carries only the message it is given.
 */
package app.author.today.core.exceptions

open class WebViewGoneException(message: String) : Exception(message)
