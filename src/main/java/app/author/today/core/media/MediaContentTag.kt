/*
 * Declares an empty singleton object with no members or state.
 */
package app.author.today.core.media

object MediaContentTag
