/*
 * Persists account credentials in SharedPreferences: the account token, a cookie with an optional
 * expiry instant, a user id, a token expiry instant and a cookie-refresh flag. Each setter writes
 * through an androidx edit block. A missing value is stored by removing its key, not by saving a
 * placeholder.
 */
package app.author.today.net.data.auth.account

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.datetime.Instant

/**
 * Every key carries the "AccountPrefsHelper:" prefix, so these entries stay apart from other keys
 * in the same preferences file.
 */
class AtAccountPrefsHelper(private val prefs: SharedPreferences) {
    var accountToken: String?
        set(value) {
            // Null removes the key, so the getter returns null afterwards.
            if (value == null) {
                prefs.edit {
                    remove("AccountPrefsHelper:accountToken")
                }
            } else {
                prefs.edit {
                    putString("AccountPrefsHelper:accountToken", value)
                }
            }
        }
        get() {
            return prefs.getString("AccountPrefsHelper:accountToken", null)
        }
    var cookieWithExpiry: Pair<String, Instant?>?
        set(value) {
            if (value == null) {
                // Both keys are removed in one edit, so the cookie and its expiry are cleared
                // together.
                prefs.edit {
                    remove("AccountPrefsHelper:cookie")
                    remove("AccountPrefsHelper:cookieExpires")
                }
            } else {
                prefs.edit {
                    putString("AccountPrefsHelper:cookie", value.first)
                    if (value.second != null) {
                        putLong("AccountPrefsHelper:cookieExpires", value.second!!.toEpochMilliseconds())
                    } else {
                        // Clearing any earlier expiry keeps a stale instant from being paired with
                        // the new cookie.
                        remove("AccountPrefsHelper:cookieExpires")
                    }
                }
            }
        }
        get() {
            // The result is null whenever the cookie is absent, even if an expiry key remains;
            // otherwise -1 means the cookie has no expiry.
            return prefs.getString("AccountPrefsHelper:cookie", null)?.let { cookie ->
                var expiresAt = prefs.getLong("AccountPrefsHelper:cookieExpires", -1)
                Pair(cookie, if (expiresAt == -1L) {
                    null
                } else {
                    Instant.fromEpochMilliseconds(expiresAt)
                })
            }
        }
    /**
     * -1 means no user: setting it removes the key, and the getter returns -1 when nothing is
     * stored, which both workers check before refreshing.
     */
    var userId: Int
        set(value) {
            if (value == -1) {
                prefs.edit {
                    remove("AccountPrefsHelper:userId")
                }
            } else {
                prefs.edit {
                    putInt("AccountPrefsHelper:userId", value)
                }
            }
        }
        get() = prefs.getInt("AccountPrefsHelper:userId", -1)

    /**
     * Stores the instant as epoch milliseconds; no getter in this class reads it back.
     */
    fun setAccountTokenExpire(value: Instant?) {
        if (value == null) {
            prefs.edit {
                remove("AccountPrefsHelper:accountTokenExpire")
            }
        } else {
            prefs.edit {
                putLong("AccountPrefsHelper:accountTokenExpire", value.toEpochMilliseconds())
            }
        }
    }
    var isNeedRefreshCookie: Boolean
        set(value) {
            prefs.edit {
                putBoolean("AccountPrefsHelper:needRefreshCookie", value)
            }
        }
        get() {
            return prefs.getBoolean("AccountPrefsHelper:needRefreshCookie", false)
        }

    /**
     * True when no token is stored or the token equals "guest"; the preferences are read twice.
     */
    val isGuest: Boolean
        get() = accountToken == null || accountToken == "guest"

    companion object
}
