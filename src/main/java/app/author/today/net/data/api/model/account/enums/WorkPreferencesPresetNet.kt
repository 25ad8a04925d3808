/*
 * Maps work preference presets to integer codes 1 to 6, and @KeepClassMembers stops ProGuard from
 * removing or renaming their members.
 */
package app.author.today.net.data.api.model.account.enums

import proguard.annotation.KeepClassMembers

@KeepClassMembers
enum class WorkPreferencesPresetNet(val value: Int) {
    All(1), AllExceptLitRPG(2), AllExceptRomance(3), OnlyRomance(4), Custom(5), Universal(6)
}
