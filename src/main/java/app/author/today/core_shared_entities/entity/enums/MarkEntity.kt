/*
 * Holds a mark's id, title, code and a list of unavailable mark ids.
 */
package app.author.today.core_shared_entities.entity.enums

data class MarkEntity(
    val id: Int,
    val title: String,
    val code: String,
    val unavailableMarkIds: List<Any?>,
) {
    companion object
}
