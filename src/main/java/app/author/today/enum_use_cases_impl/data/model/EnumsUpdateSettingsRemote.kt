/*
 * Carries update settings read by Gson and converts them to EnumsUpdateSettingsEntity.
 */
package app.author.today.enum_use_cases_impl.data.model

import app.author.today.enum_use_cases_impl.entity.EnumsUpdateSettingsEntity

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

data class EnumsUpdateSettingsRemote(
    @SerializedName("date") private var date: Instant?,
    @SerializedName("jitterMinutes") private var jitterMinutes: Long?,
) {
    /**
     * Without a date the result is null; a missing jitterMinutes becomes 0, so a date with null
     * jitter gives jitter 0.
     */
    fun toEntity() = date?.let {
        EnumsUpdateSettingsEntity(
            date = it,
            jitterMinutes = jitterMinutes ?: 0
        )
    }
}
