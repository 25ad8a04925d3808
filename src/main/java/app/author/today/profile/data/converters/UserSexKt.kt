/*
 * Maps UserSex to and from UserSexDb, with each of the three constants going to the constant of
 * the same name, so a round trip returns the original value.
 */
package app.author.today.profile.data.converters

import app.author.today.core_shared_entities.entity.profile.UserSex
import app.author.today.db.databases.profile.entity.enums.UserSexDb

/**
 * Called by toProfileDb, and toUserSex reverses it for toProfile.
 */
internal fun UserSex.toUserSexDb(): UserSexDb =
    when (this) {
        UserSex.None -> UserSexDb.None
        UserSex.Female -> UserSexDb.Female
        UserSex.Male -> UserSexDb.Male
    }

internal fun UserSexDb.toUserSex(): UserSex =
    when (this) {
        UserSexDb.None -> UserSex.None
        UserSexDb.Female -> UserSex.Female
        UserSexDb.Male -> UserSex.Male
    }
