/*
 * Exception signalling that there is not enough free space.
 */
package app.author.today.feature_downloading_api

class NotEnoughSpaceException : Exception()
