/*
 * Enumerates the work formats Any, EBook and Audiobook used by both work classes.
 */
package app.author.today.core_shared_entities.entity.work

enum class WorkFormat {
    Any,
    EBook,
    Audiobook,
}
