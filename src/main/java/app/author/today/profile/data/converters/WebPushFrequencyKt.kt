/*
 * Translates WebPushFrequency between the domain and stored enums one constant to one constant,
 * and the notification settings converters call these on every save and read.
 */
package app.author.today.profile.data.converters

import app.author.today.core_shared_entities.entity.profile.WebPushFrequency
import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyDb

internal fun WebPushFrequency.toWebPushFrequencyDb(): WebPushFrequencyDb {
    // This when has no else branch, so a new WebPushFrequency constant stops compilation until it
    // is mapped here, rather than falling back to some default.
    return when (this) {
        WebPushFrequency.Always -> WebPushFrequencyDb.Always
        WebPushFrequency.OncePerHour -> WebPushFrequencyDb.OncePerHour
        WebPushFrequency.TwicePerDay -> WebPushFrequencyDb.TwicePerDay
        WebPushFrequency.OncePerDay -> WebPushFrequencyDb.OncePerDay
    }
}

internal fun WebPushFrequencyDb.toWebPushFrequency(): WebPushFrequency {
    return when (this) {
        WebPushFrequencyDb.Always -> WebPushFrequency.Always
        WebPushFrequencyDb.OncePerHour -> WebPushFrequency.OncePerHour
        WebPushFrequencyDb.TwicePerDay -> WebPushFrequency.TwicePerDay
        WebPushFrequencyDb.OncePerDay -> WebPushFrequency.OncePerDay
    }
}
