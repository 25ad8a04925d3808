/*
 * Immutable work reference pairing id and title with its WorkFormat.
 */
package app.author.today.core_shared_entities.entity.work

data class LinkedWork(
    val id: Int,
    val title: String,
    val format: WorkFormat
)
