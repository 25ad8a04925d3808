/*
 * Display privacy enum stored as 1 for All and 2 for OnlyFriends.
 */
package app.author.today.db.databases.user_library.entity.enums

enum class PrivacyWorkDisplayDb(val value: Int){
    All(1),
    OnlyFriends(2)
}
