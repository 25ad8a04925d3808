/*
 * Room converter storing UserSexDb as its integer code and back.
 */
package app.author.today.db.databases.profile.entity.enums

import androidx.room.TypeConverter

class UserSexEnumConverter {

    @TypeConverter
    fun toValue(userSex: UserSexDb): Int {

        return userSex.value

    }

    @TypeConverter
    fun fromValue(value: Int): UserSexDb {

        // Unknown codes, such as 0 or 3, come back as None.
        return UserSexDb.entries.firstOrNull { it.value == value } ?: UserSexDb.None

    }

}
