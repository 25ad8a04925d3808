/*
 * Keeps messaging-token state in shared preferences through property delegates, so each read or
 * write of these fields goes to the value stored under its fixed key. The live token comes from
 * the adapter instead. saveFcmToken records the server's token and id, and saveOldToken keeps a
 * separate earlier token that getNonBlankToken returns, or null when it is blank.
 */
package app.author.today.messaging.data.repository

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.data.api.model.firebasecontrol.TokenNet

class TokenHelper(
    prefs: SharedPreferencesDelegate,
    private val tokenHolderAdapter: MessagingTokenHolderAdapter
) {
    var needSendTokenToServer: Boolean by prefs.BooleanFieldDelegate(
        "app.author.today.messaging.fcm.NEED_SEND_TOKEN", true
    )
    var lastSendTokenDate: Long by prefs.LongFieldDelegate(
        "app.author.today.messaging.fcm.LAST_SEND_TOKEN_DATE", -1
    )
    private var tokenId: Int by prefs.IntFieldDelegate(
        "app.author.today.messaging.fcm.TOKEN_ID_PREF", -1
    )
    var token: String by prefs.SimpleStringFieldDelegate(
        "app.author.today.messaging.fcm.TOKEN"
    )
        private set
    private var _oldToken: String by prefs.SimpleStringFieldDelegate(
        "app.author.today.messaging.fcm.OLD_TOKEN"
    )

    suspend fun getMessagingToken(): String? = tokenHolderAdapter.getToken()

    fun getNonBlankToken(): String? = _oldToken.ifBlank { null }

    fun saveFcmToken(fcmToken: TokenNet) {
        // A null id is stored as -1, the same value clearTokenId writes, and getTokenIdOrNull
        // reports -1 as null.
        tokenId = fcmToken.id ?: -1
        token = fcmToken.token
    }

    fun saveOldToken(token: String?) {
        _oldToken = token ?: ""
    }

    fun getTokenIdOrNull(): Int? = tokenId.takeIf { it != -1 }

    fun clearTokenId() {
        tokenId = -1
    }

    companion object
}
