/*
 * Keeps the server choice, the custom site and API URLs and the debug settings in shared
 * preferences through property delegates. On construction it pushes the stored custom URLs into
 * BaseSiteUrl and BaseApiUrl. The URL setters normalise their input before storing it, so reads
 * return the normalised form. Setting a URL later only updates preferences and does not update
 * BaseSiteUrl or BaseApiUrl.
 */
package app.author.today.authortoday.shared

import android.os.Build
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.data.BaseApiUrl
import app.author.today.net.data.BaseSiteUrl

internal class ServiceAppDataRepositoryImpl(prefs: SharedPreferencesDelegate) : ServiceAppDataRepository {

    /**
     * The type is stored as the enum name. A missing value restores to PROD, while a stored name
     * that matches no ServerType makes valueOf throw.
     */
    private var useServer: ServerType by prefs.StringFieldDelegate(
        key = "use_dev_prefs_key",
        mapToSave = { it.name },
        mapToRestore = { it?.let { ServerType.valueOf(it) } ?: ServerType.PROD }
    )

    private var _customWebUrl: String by prefs.SimpleStringFieldDelegate("custom_web_url_prefs_key")
    private var _customApiUrl: String by prefs.SimpleStringFieldDelegate("custom_api_url_prefs_key")
    private var _isFlipperEnabled: Boolean by prefs.BooleanFieldDelegate("flipper_prefs_key", false)
    private var _flipperProcessName: String by prefs.SimpleStringFieldDelegate("flipper_process_name_prefs_key")

    init {
        BaseSiteUrl.setCustomUrl(_customWebUrl)
        BaseApiUrl.setCustomUrl(_customApiUrl)
    }

    /**
     * Setting an empty string stores "" and the getter then returns "".
     */
    override val serverUrl: String
        get() = _customApiUrl

    override fun setServerUrl(url: String) {
        _customApiUrl = url.normalizeUrl()
    }

    override val customServerUrl: String
        get() = _customWebUrl

    override fun setCustomServerUrl(url: String) {
        _customWebUrl = url.normalizeUrl()
    }

    override fun getServerType(): ServerType = useServer

    override fun setServerType(type: ServerType) {
        useServer = type
    }

    override fun getToken(): String = _flipperProcessName

    override fun setToken(token: String) {
        _flipperProcessName = token
    }

    /**
     * Returns true only on API 23 or later and only when the stored flag is set; the setter stores
     * the flag whatever the API level.
     */
    override fun isDebugEnabled(): Boolean =
        Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && _isFlipperEnabled

    override fun setDebugEnabled(debug: Boolean) {
        _isFlipperEnabled = debug
    }

    private fun String?.normalizeUrl(): String {
        if (!isNullOrBlank()) {
            return trim()
                .let { url ->
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        "https://$url"
                    } else url
                }
                .let { url ->
                    if (url.last() != '/') "$url/" else url
                }
        }
        return ""
    }
}
