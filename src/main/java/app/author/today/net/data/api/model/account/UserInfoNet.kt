package app.author.today.net.data.api.model.account

import app.author.today.core.conception.data.model.ModelRemote
import app.author.today.core.extensions.now
import app.author.today.net.data.api.model.account.enums.UserSexNet
import app.author.today.net.data.api.model.account.enums.WorkPreferencesPresetNet
import com.google.gson.annotations.SerializedName
import kotlinx.datetime.Instant

/**
 * Fields without defaults (selectedGenreIds, reputation, giftsEnabled) must be passed when built
 * in Kotlin. A Gson-built instance can still hold null or 0 in them, because Gson fills fields
 * directly and skips these defaults. ModelRemote requires time and id. When time is omitted it
 * comes from now().
 */
data class UserInfoNet(
    override val time: Instant = now(),
    override val id: Int = 0,
    val userName: String = "",
    val fio: String = "",
    val email: String = "",
    val avatarUrl: String? = null,
    val backgroundUrl: String? = null,
    val status: String? = null,
    val sex: UserSexNet? = UserSexNet.None,
    val roles: List<String> = emptyList(),
    val birthday: Instant? = null,
    val lastActivity: Instant? = null,
    val workPreferencesPreset: WorkPreferencesPresetNet? = WorkPreferencesPresetNet.All,
    val isBanned: Boolean = false,
    val banReason: String? = null,
    val banEnd: Instant? = null,
    val emailConfirmed: Boolean = false,
    val isDeleted: Boolean = false,
    val isDisabled: Boolean = false,
    val notificationSettings: NotificationSettingsNet = NotificationSettingsNet(),
    @SerializedName("hideDislike") val hideDislike: Boolean = false,
    @SerializedName("hideFinished") val hideFinished: Boolean = false,
    @SerializedName("ignoredGenreIds") val ignoredGenreIds: List<Int> = emptyList(),
    @SerializedName("selectedGenreIds") val selectedGenreIds: List<Int>?,
    @SerializedName("disableSeriesAfterword") val disableSeriesAfterword: Boolean = false,
    @SerializedName("reputation") val reputation: Int,
    @SerializedName("giftsEnabled") val giftsEnabled: Boolean?
) : ModelRemote
