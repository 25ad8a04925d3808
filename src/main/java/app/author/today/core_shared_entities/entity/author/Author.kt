/*
 * Author record; equality covers id, fio, userName and the confirmed flag.
 */
package app.author.today.core_shared_entities.entity.author

data class Author(
    val id: Int,
    val fio: String,
    val userName: String,
    val confirmed: Boolean
)
