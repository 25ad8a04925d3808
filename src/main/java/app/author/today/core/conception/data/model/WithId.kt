/*
 * Contract for any model that exposes an integer identifier as id.
 */
package app.author.today.core.conception.data.model

interface WithId {
    val id: Int
}
