/*
 * Entity state enum stored by its value. Default is 1 and 0 is DeletedAndHidden, so a zero column
 * does not mean the default state.
 */
package app.author.today.db.databases.user_library.entity.enums

enum class EntityStateDb(val value: Int) {
    DeletedAndHidden(0),
    Default(1), //Обычное
    DeletedByUser(2), //Удалено пользователем
    DeletedByModerator(3), //Удалено модератором
    DeletedByAuthor(4),
    HiddenByDeactivatingAccount(5),
}
