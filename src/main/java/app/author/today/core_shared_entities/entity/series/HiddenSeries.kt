/*
 * Immutable value holding a series's author, title, block instant and two boolean flags.
 */
package app.author.today.core_shared_entities.entity.series

import kotlinx.datetime.Instant

data class HiddenSeries(
    val id: Int,
    val authorFio: String,
    val title: String,
    val blockDate: Instant,
    val finished: Boolean,
    val hide: Boolean
)
