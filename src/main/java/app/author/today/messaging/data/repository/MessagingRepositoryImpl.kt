/*
 * Keeps the device's push token in step with the server, using tokenHelper as local token storage
 * and picking Google or Huawei endpoints by which services are present. syncToken marks the token
 * as pending, then updateOnServer sends it with its stored id, saves the server's reply and
 * records the send time. The remove methods delete a token on the server and reset that time to
 * -1. Forced-sync settings are parsed from a remote config JSON string.
 */
package app.author.today.messaging.data.repository

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.now
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.messaging.data.SendPushTokenWorker
import app.author.today.messaging.data.model.ForcePushTokenSettingsRemote
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.MessagingControlApi
import app.author.today.net.data.api.model.firebasecontrol.TokenNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import com.google.gson.Gson
import io.github.aakira.napier.Napier
import kotlinx.datetime.Instant
import retrofit2.Call

internal class MessagingRepositoryImpl(
	private val tokenHelper: TokenHelper,
	private val checkGoogleServices: CheckGoogleServices,
	private val checkHuaweiServices: CheckHuaweiServices,
	private val messagingControlApi: MessagingControlApi,
	private val gson: Gson,
	private val workManager: RemoteWorkManager,
	private val getRemoteConfigString: GetRemoteConfigString,
): MessagingRepository {

	/**
	 * A stored value of zero or less, such as the -1 written after deletion, gives null instead of
	 * the epoch.
	 */
	override fun getLastUpdateDate(): Instant? =
		tokenHelper.lastSendTokenDate.takeIf { it > 0 }?.let(Instant.Companion::fromEpochMilliseconds)

	/**
	 * Any failure in fetching or parsing the config is logged and becomes null, and the safe call
	 * then skips toEntity.
	 */
	override suspend fun getForcePushSettings() = try {
		val jsonString = getRemoteConfigString()
		gson.fromJson(jsonString, ForcePushTokenSettingsRemote::class.java)
	} catch (e: Throwable) {
		Napier.e("", e)
		null
	}?.toEntity()

	override fun clearTokenId() {
		tokenHelper.clearTokenId()
	}

	override suspend fun syncToken() {
		// Set before the attempt, so a thrown error leaves the token marked as pending.
		tokenHelper.needSendTokenToServer = true
		try {
			// A NotFound reply gets one retry with no id; a failure in that retry, or any other
			// exception, is swallowed.
			updateOnServer(tokenHelper.getTokenIdOrNull())
		} catch (e: ServerError.NotFound) {
			// the server does not know the stored token id, send the token without it
			runCatching { updateOnServer(null) }
		} catch (e: Exception) {
			// ignored
		}
	}

	override suspend fun getMessagingToken(): String? {
		// A blank cached token falls back to the provider, and a provider failure gives null.
		return tokenHelper.token.takeIf { it.isNotBlank() }
			?: try {
				tokenHelper.getMessagingToken()
			} catch (e: Throwable) {
				Napier.e("", e)
				null
			}
	}

	override fun scheduleTokenUpdate(delayMinutes: Long) {
		SendPushTokenWorker.schedule(workManager, delayMinutes)
	}

	override fun isTokenSaved(): Boolean = tokenHelper.needSendTokenToServer

	override suspend fun getTokenState(): Any = tokenHelper.token

	suspend fun removeActualMessagingToken() {
		val token = tokenHelper.token.takeIf { it.isNotBlank() } ?: return
		val tokenBody = TokenNet(tokenHelper.getTokenIdOrNull(), token)
		// Google is checked first, so a device with both services uses the FCM endpoint; with
		// neither, no request is sent but the date is still reset.
		val call = when {
			checkGoogleServices() -> messagingControlApi.deleteFCMToken(tokenBody)
			checkHuaweiServices() -> messagingControlApi.deleteHCMToken(tokenBody)
			else -> null
		}
		call?.call()

		tokenHelper.lastSendTokenDate = -1
	}

	suspend fun removeOldMessagingToken() {
		val token = tokenHelper.getNonBlankToken()

		if (token != null) {
			val tokenBody = TokenNet(tokenHelper.getTokenIdOrNull(), token)
			val call = when {
				checkGoogleServices() -> messagingControlApi.deleteFCMToken(tokenBody)
				checkHuaweiServices() -> messagingControlApi.deleteHCMToken(tokenBody)
				else -> null
			}
			call?.call()

			tokenHelper.lastSendTokenDate = -1
		}

		// Reached only if no delete call threw, and then cleared whether or not a token was found.
		tokenHelper.saveOldToken(null)
	}

	private suspend fun updateOnServer(tokenId: Int?) {
		// With no token, nothing is sent and the pending flag stays set.
		val token = tokenHelper.token.takeIf { it.isNotBlank() } ?: try {
			tokenHelper.getMessagingToken()
		} catch (e: Throwable) {
			Napier.e("", e)
			null
		}
		if (token != null) {
			val newTokenData = TokenNet(tokenId, token)
			val call: Call<TokenNet> = when {
				checkGoogleServices() -> messagingControlApi.updateFCMToken(newTokenData)
				checkHuaweiServices() -> messagingControlApi.updateHCMToken(newTokenData)
				else -> {
					// With neither service available, the flag is cleared without any request.
					tokenHelper.needSendTokenToServer = false
					return
				}
			}
			val response = call.call()
			tokenHelper.saveFcmToken(response)
			tokenHelper.needSendTokenToServer = false
			// Stored as epoch milliseconds and read back by getLastUpdateDate.
			tokenHelper.lastSendTokenDate = now().toEpochMilliseconds()
		}
	}
}
