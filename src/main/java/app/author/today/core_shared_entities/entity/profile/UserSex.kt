/*
 * Enumerates the sex values a Profile stores, with None as an explicit value.
 */
package app.author.today.core_shared_entities.entity.profile

enum class UserSex {
    None,
    Female,
    Male,
}
