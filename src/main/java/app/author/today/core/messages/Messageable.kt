/*
 * Marker interface with no members.
 */
package app.author.today.core.messages

interface Messageable {

}
