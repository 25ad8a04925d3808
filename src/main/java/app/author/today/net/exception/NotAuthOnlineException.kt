/*
 * Not-authenticated failure subtype that can be caught as NotAuthException.
 */
package app.author.today.net.exception

class NotAuthOnlineException: NotAuthException()
