/*
 * Author record with a kotlinx.datetime Instant blockDate and a hide flag.
 */
package app.author.today.core_shared_entities.entity.author

import kotlinx.datetime.Instant

data class HiddenAuthor(
    val id: Int,
    val fio: String,
    val userName: String,
    val blockDate: Instant,
    val hide: Boolean,
)
