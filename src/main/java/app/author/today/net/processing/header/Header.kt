/*
 * Name and value pair that every header class here implements.
 */
package app.author.today.net.processing.header

interface Header {
    val key: String
    val value: String
}
