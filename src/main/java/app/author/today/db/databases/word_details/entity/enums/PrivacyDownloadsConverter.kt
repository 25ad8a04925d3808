/*
 * Declares a singleton object with no members next to the PrivacyDownloadsDb enum.
 */
package app.author.today.db.databases.word_details.entity.enums

object PrivacyDownloadsConverter
