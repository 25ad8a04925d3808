/*
 * Describes the user's content preferences: a preset, lists of ignored and selected genre ids, and
 * two hide switches.
 */
package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.account.enums.WorkPreferencesPresetNet
import com.google.gson.annotations.SerializedName
import proguard.annotation.KeepClassMembers

/**
 * The names are put on the backing fields so Gson maps these exact JSON keys, and the keep
 * annotation stops members from being stripped or renamed.
 */
@KeepClassMembers
class PreferencesSettingsNet(
    @field:SerializedName("preset") val preset: WorkPreferencesPresetNet,
    @field:SerializedName("ignoredGenreIds") val ignoredGenreIds: List<Int>,
    @field:SerializedName("selectedGenreIds") val selectedGenreIds: List<Int>,
    @field:SerializedName("hideDislike") val hideDislike: Boolean,
    @field:SerializedName("hideFinished") val hideFinished: Boolean)
