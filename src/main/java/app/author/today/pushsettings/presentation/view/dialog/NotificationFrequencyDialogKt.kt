/*
 * Maps a frequency dialog index to its WebPushFrequency value.
 */
@file:JvmName("NotificationFrequencyDialogKt")

package app.author.today.pushsettings.presentation.view.dialog

import app.author.today.core_shared_entities.entity.profile.WebPushFrequency

/**
 * Any index outside 0 to 3, for example 7, falls back to Always.
 */
fun Int.toWebPushFrequency() = when (this) {
    0 -> WebPushFrequency.Always
    1 -> WebPushFrequency.OncePerHour
    2 -> WebPushFrequency.TwicePerDay
    3 -> WebPushFrequency.OncePerDay
    else -> WebPushFrequency.Always
}
