/*
 * Data class pairing a contest id with its title; equality compares both.
 */
package app.author.today.core_shared_entities.entity

data class Contest(
    val id: Int,
    val title: String
)
