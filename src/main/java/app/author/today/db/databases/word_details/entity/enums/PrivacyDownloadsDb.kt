/*
 * Enum of download privacy levels, each carrying an integer value.
 */
package app.author.today.db.databases.word_details.entity.enums

/**
 * value is given explicitly for each constant rather than taken from its ordinal.
 */
enum class PrivacyDownloadsDb(val value : Int) {
    Disable(0),
    All(1),
    OnlySubscribers(2),
    OnlyFriends(3)
}
