/*
 * Converts who may see a work, All or OnlyFriends, among the domain, database and network enums.
 * Each function is a two-arm when pairing constants by name. The five functions agree with one
 * another, so a value reaches the same constant whichever chain of conversions it takes.
 */
package app.author.today.converter.enums

import app.author.today.core_shared_entities.entity.work.PrivacyWorkDisplay
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb
import app.author.today.net.data.api.model.work.enums.PrivacyWorkDisplayNet

//region privacyWorkDisplayDb
fun PrivacyWorkDisplay.toDbPrivacyWorkDisplay(): PrivacyWorkDisplayDb =
    when (this) {
        // There is no else branch, so adding a third visibility value to the domain enum makes
        // this function fail to compile until it is mapped.
        PrivacyWorkDisplay.All -> PrivacyWorkDisplayDb.All
        PrivacyWorkDisplay.OnlyFriends -> PrivacyWorkDisplayDb.OnlyFriends
    }

fun PrivacyWorkDisplayNet.netToDbPrivacyWorkDisplay(): PrivacyWorkDisplayDb =
    when (this) {
        PrivacyWorkDisplayNet.All -> PrivacyWorkDisplayDb.All
        PrivacyWorkDisplayNet.OnlyFriends -> PrivacyWorkDisplayDb.OnlyFriends
    }
//endregion

//region to entity
fun PrivacyWorkDisplayDb.dbToPrivacyWorkDisplay(): PrivacyWorkDisplay =
    when (this) {
        PrivacyWorkDisplayDb.All -> PrivacyWorkDisplay.All
        PrivacyWorkDisplayDb.OnlyFriends -> PrivacyWorkDisplay.OnlyFriends
    }
fun PrivacyWorkDisplayNet.netToPrivacyWorkDisplay(): PrivacyWorkDisplay =
    when (this) {
        PrivacyWorkDisplayNet.All -> PrivacyWorkDisplay.All
        PrivacyWorkDisplayNet.OnlyFriends -> PrivacyWorkDisplay.OnlyFriends
    }
//endregion

//region DB to Net
fun PrivacyWorkDisplayDb.dbToNetPrivacyWorkDisplay(): PrivacyWorkDisplayNet =
    when (this) {
        PrivacyWorkDisplayDb.All -> PrivacyWorkDisplayNet.All
        PrivacyWorkDisplayDb.OnlyFriends -> PrivacyWorkDisplayNet.OnlyFriends
    }
//endregion
