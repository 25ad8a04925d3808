/*
 * Converts the download privacy setting from the network model to the database enum, and from the
 * database enum to the domain enum. The four constants pair by name. Both functions are internal,
 * so code outside this module cannot call them.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.entity.work.PrivacyDownloads
import app.author.today.db.databases.word_details.entity.enums.PrivacyDownloadsDb
import app.author.today.net.data.api.model.work.enums.PrivacyDownloadsNet

//region privacyDownloadsNetToDb
internal fun PrivacyDownloadsNet.netToDbPrivacyDownloads(): PrivacyDownloadsDb =
    when (this) {
        // Unlike the other converters in this package, the database enum here comes from the
        // word_details database package, not user_library.
        PrivacyDownloadsNet.Disable -> PrivacyDownloadsDb.Disable
        PrivacyDownloadsNet.All -> PrivacyDownloadsDb.All
        PrivacyDownloadsNet.OnlySubscribers -> PrivacyDownloadsDb.OnlySubscribers
        PrivacyDownloadsNet.OnlyFriends -> PrivacyDownloadsDb.OnlyFriends
    }
//endregion

//region dbToEntity
internal fun PrivacyDownloadsDb.dbToPrivacyDownloads(): PrivacyDownloads =
    when (this) {
        PrivacyDownloadsDb.Disable -> PrivacyDownloads.Disable
        PrivacyDownloadsDb.All -> PrivacyDownloads.All
        PrivacyDownloadsDb.OnlySubscribers -> PrivacyDownloads.OnlySubscribers
        PrivacyDownloadsDb.OnlyFriends -> PrivacyDownloads.OnlyFriends
    }
//endregion
