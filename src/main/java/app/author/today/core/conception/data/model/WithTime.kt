/*
 * Contract for any model that carries a kotlinx-datetime Instant as time.
 */
package app.author.today.core.conception.data.model

import kotlinx.datetime.Instant

interface WithTime {
    val time: Instant
}
