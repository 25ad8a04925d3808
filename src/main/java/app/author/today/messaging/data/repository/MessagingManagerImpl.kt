/*
 * Keeps the push token on the device and on the server in step. When the token changes, it stores
 * the previous token, deletes it on the server through the Google or Huawei endpoint, saves the
 * new one through TokenHelper and, when logged in, asks MessagingRepository to sync. When the
 * token is unchanged, it only handles a pending send. updateToken calls removeOldToken and logs
 * its errors instead of rethrowing them.
 */
package app.author.today.messaging.data.repository

import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.MessagingControlApi
import app.author.today.net.data.api.model.firebasecontrol.TokenNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call

import io.github.aakira.napier.Napier

/**
 * Обновляет токен сообщений: при смене токена сохраняет старый, удаляет его на сервере,
 * сохраняет новый и, если пользователь залогинен, синхронизирует токен с сервером.
 */
internal class MessagingManagerImpl(
    private val messagingControlApi: MessagingControlApi,
    private val checkGoogleServices: CheckGoogleServices,
    private val checkHuaweiServices: CheckHuaweiServices,
    private val tokenHelper: TokenHelper,
    private val accountManager: AtAccountManager,
    private val messagingRepository: MessagingRepository
) : MessagingManager {

    // значение -1 считается отсутствием идентификатора
    private fun getTokenVersion(): Int? =
        tokenHelper.getTokenIdOrNull().takeUnless { it == -1 }

    /**
     * Returns at once while logged out, so a stored old token stays for a later call. The old
     * token is cleared only after a delete call returns or when neither service is present.
     */
    private suspend fun removeOldToken() {
        if (!accountManager.isLoggedIn) return
        val name = tokenHelper.getNonBlankToken() ?: return

        val removeToken = TokenNet(id = getTokenVersion(), token = name)
        when {
            // Google services are checked first, so a device with both services uses the FCM
            // endpoint.
            checkGoogleServices() -> messagingControlApi.deleteFCMToken(removeToken).call()
            checkHuaweiServices() -> messagingControlApi.deleteHCMToken(removeToken).call()
            else -> {
                tokenHelper.saveOldToken(null)
                return
            }
        }
        tokenHelper.saveOldToken(null)
    }

    override suspend fun updateToken(newFcmToken: String?) {
        // With no argument, this falls back to the stored messaging token. If both are null,
        // nothing happens.
        val token = newFcmToken ?: tokenHelper.getMessagingToken() ?: return

        // при смене токена старый сохраняется для удаления; если токен не изменился, выполняется только отложенная отправка
        val oldToken: String = tokenHelper.token
        // Example: stored "A" and new "B" saves "A" and continues. A blank stored token skips the
        // save and continues. Stored "B" and new "B" returns after the pending-send check.
        if (oldToken != token && oldToken.isNotBlank()) tokenHelper.saveOldToken(oldToken)
        else if (oldToken.isNotBlank()) {
            if (tokenHelper.needSendTokenToServer && accountManager.isLoggedIn) messagingRepository.syncToken()
            else tokenHelper.needSendTokenToServer = false
            return
        }

        TokenNet(id = getTokenVersion(), token = token).let {
            try {
                // Runs before saveFcmToken stores the new token. A failing delete is logged and
                // swallowed, so the new token is still saved.
                removeOldToken()
            } catch (x: Exception) {
                Napier.e("", x)
            }
            tokenHelper.saveFcmToken(it)
        }

        // Syncs only when logged in and either isTokenSaved reports true or the caller passed a
        // fresh token.
        if (accountManager.isLoggedIn && (messagingRepository.isTokenSaved() || newFcmToken != null)) {
            messagingRepository.syncToken()
        }
    }
}
