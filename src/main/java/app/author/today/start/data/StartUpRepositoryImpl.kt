/*
 * Keeps the launch screen in SharedPreferences under a key built from the current account's user
 * id, writing lowercase names and mapping them back to screen objects. The key is recomputed on
 * every call, so after an account switch save, isSet and load all use the new user's entry.
 */
package app.author.today.start.data

import android.content.SharedPreferences
import app.author.today.net.data.auth.AtAccountManager

class StartUpRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val prefs: SharedPreferences,
) : StartUpRepository {

    // The start screen is stored separately for each account.
    private val storageKey
        get() = "${accountManager.userId}-application_startup-screen"

    override fun save(value: StartUpRepository.StartUpScreen) {
        val onScreen = when (value) {
            StartUpRepository.StartUpScreen.Home -> "home"
            StartUpRepository.StartUpScreen.Reader -> "reader"
            StartUpRepository.StartUpScreen.Library -> "library"
            StartUpRepository.StartUpScreen.News -> "news"
        }
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so an
        // immediate load sees the new value.
        prefs.edit().putString(storageKey, onScreen).apply()
    }

    override fun isSet(): Boolean {
        return prefs.getString(storageKey, "not_set") != "not_set"
    }

    override fun load(): StartUpRepository.StartUpScreen {
        // A missing or unknown value falls back to Home, so load returns Home even when isSet is
        // false.
        return when (prefs.getString(storageKey, "not_set")) {
            "reader" -> StartUpRepository.StartUpScreen.Reader
            "home" -> StartUpRepository.StartUpScreen.Home
            "news" -> StartUpRepository.StartUpScreen.News
            "library" -> StartUpRepository.StartUpScreen.Library
            else -> StartUpRepository.StartUpScreen.Home
        }
    }

    companion object
}
