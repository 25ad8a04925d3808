/*
 * Keeps the session in preferences and mirrors login state in loggedInState. refresh asks the
 * authenticator for a token under a mutex, stores it and schedules AuthTokenUpdateWorker for the
 * local expiry time; authorization errors or a missing token clear the session and open the
 * authorization screen.
 */
package app.author.today.net.data.auth.account

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AtAuthenticator
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.ServerTimeToLocal

import io.github.aakira.napier.Napier

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Instant

import org.koin.core.KoinComponent

internal class AtAccountManagerImpl(
	private val authenticator: AtAuthenticator,
	private val accountPrefsHelper: AtAccountPrefsHelper,
	private val workManager: RemoteWorkManager,
	private val router: AuthorTodayRouter?,
	private val serverTimeToLocal: ServerTimeToLocal,
) : AtAccountManager {

	private val sessionMutex = Mutex()
	/**
	 * Seeded once from preferences at construction; afterwards only saveSession and logout change
	 * it.
	 */
	private val loggedInState = MutableStateFlow(isLoggedIn)
	override val loggedInFlow: Flow<Boolean> get() = loggedInState

	override val userId get() = accountPrefsHelper.userId.takeIf { it != -1 } ?: -1

	override val isLoggedIn: Boolean
		get() = login != "guest" && userId != -1

	/**
	 * Returns the stored token, or "guest" when it is null, empty or blank.
	 */
	override val login: String
		get() {
			val accessToken = accountPrefsHelper.accountToken
			return if (accessToken.isNullOrBlank()) "guest" else accessToken
		}

	/**
	 * Two refresh calls never overlap. Succeeds with the token, or with "guest" after a forced
	 * logout; fails on IO or unexpected errors.
	 */
	override suspend fun refresh(): Result<String> {
		sessionMutex.lock()
		return try {
			// Without a token there is nothing to refresh, so the session is cleared without
			// calling the authenticator.
			if (accountPrefsHelper.accountToken.isNullOrBlank()) {
				logoutAndNavigateToAuth()
				return Result.success("guest")
			}
			when (val result = authenticator.authenticate()) {
				is AtAuthenticator.Result.Error -> {
					when (val exception = result.error) {
						is IOException -> Result.failure(exception)
						is ServerError.AuthorizationRequired,
						is ServerError.ApiAuthorizationRequired,
						is ServerError.InvalidToken,
						-> {
							// Authorization errors drop the session and report "guest" instead of
							// failing.
							logoutAndNavigateToAuth()
							Napier.e("", exception)
							Result.success("guest")
						}
						else -> {
							Napier.e("unexpected error", exception)
							Result.failure(exception)
						}
					}
				}
				is AtAuthenticator.Result.Success -> {
					accountPrefsHelper.accountToken = result.token
					accountPrefsHelper.setAccountTokenExpire(result.expired)
					accountPrefsHelper.userId = result.userId
					// Update work is scheduled only when an expiry came back, converted to local
					// time.
					result.expired?.let {
						AuthTokenUpdateWorker.enqueue(
							workManager = workManager,
							expireTokenDate = serverTimeToLocal.toLocalTime(it)
						)
					}
					Result.success(result.token)
				}
			}
		} finally {
			sessionMutex.unlock()
		}
	}

    override suspend fun saveSession(
        login: String,
        token: String,
        userId: Int,
        authorizationCookie: Pair<String, Instant?>?,
        expires: Instant?,
    ) {
        accountPrefsHelper.also {
            it.accountToken = token
            it.userId = userId
            it.cookieWithExpiry = authorizationCookie
            it.isNeedRefreshCookie = true
            it.setAccountTokenExpire(expires)
            expires?.let { date ->
                AuthTokenUpdateWorker.enqueue(
                    workManager, serverTimeToLocal.toLocalTime(date)
                )
            }
        }
        // Set after the preferences are written, so collectors reacting to true already see the
        // new token and user id.
        loggedInState.value = true
    }

	override fun logout() {
		accountPrefsHelper.accountToken = null
		accountPrefsHelper.userId = -1
		accountPrefsHelper.cookieWithExpiry = null
		accountPrefsHelper.isNeedRefreshCookie = false
		loggedInState.value = false
	}

	// Opens the authorization screen on the main dispatcher
	private suspend fun logoutAndNavigateToAuth() {
		logout()
		// coroutineScope waits for the launched navigation, so refresh keeps the mutex until it is
		// done; with a null router nothing opens.
		coroutineScope {
			launch(Dispatchers.Main.immediate) {
				router?.navigateTo(AuthorizationFeature.create().load())
			}
		}
	}

	companion object : KoinComponent
}
