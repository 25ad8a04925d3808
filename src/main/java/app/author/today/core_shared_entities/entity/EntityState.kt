/*
 * Plain enum of entity states; constant order sets each ordinal, DeletedAndHidden being 0.
 */
package app.author.today.core_shared_entities.entity

enum class EntityState {
    DeletedAndHidden,
    Default, DeletedByUser, DeletedByModerator, DeletedByAuthor, HiddenByDeactivatingAccount
}
