/*
 * Maps each entity deletion or visibility state to its integer code.
 */
package app.author.today.net.data.api.model.work.enums

enum class EntityStateNet(val value: Int) {
    DeletedAndHidden(0),
    Default(1),
    DeletedByUser(2),
    DeletedByModerator(3),
    DeletedByAuthor(4),
    HiddenByDeactivatingAccount(5);
}
