/*
 * Holds the forced token update settings parsed by Gson and maps them to the domain entity.
 */
package app.author.today.messaging.data.model

import app.author.today.messaging_api.data.entity.ForcePushTokenSettingsEntity
import com.google.gson.annotations.SerializedName
import kotlinx.datetime.Instant

data class ForcePushTokenSettingsRemote(
    @SerializedName("date")
    private var date: Instant? = null,
    @SerializedName("jitterMinutes")
    private var jitterMinutes: Long? = null,
) {
    /**
     * Returns null when date is absent. A missing jitterMinutes becomes 0, so a date alone yields
     * jitter 0.
     */
    fun toEntity(): ForcePushTokenSettingsEntity? = date?.let { date ->
        ForcePushTokenSettingsEntity(date = date, jitterMinutes = jitterMinutes ?: 0L)
    }
}
