/*
 * Opens a hidden settings screen when the secret-code broadcast arrives and the stored profile has
 * androidDeveloper set. onReceive launches a coroutine on the main dispatcher that reads the
 * profile from the injected ProfileManager. Any failure, including a null profile rejected by
 * requireNotNull, is logged and treated as no match.
 */
package app.author.today.authortoday.secret.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.author.today.navigation.features.HiddenSettingsFeature
import app.author.today.profile.data.ProfileManager
import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class SecretCodeReceiver : BroadcastReceiver(), KoinComponent {

    private val source: ProfileManager by inject()

    override fun onReceive(context: Context, intent: Intent) {
        GlobalScope.launch(Dispatchers.Main) {
            val match: Boolean = try {
                requireNotNull(source.getProfile()).androidDeveloper
            } catch (e: Exception) {
                Napier.e("", e)
                false
            }

            if (intent.action == "android.provider.Telephony.SECRET_CODE" && match) {
                // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is added
                // before startActivity.
                val settingsIntent = HiddenSettingsFeature.create().load()
                    .createIntent(context)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                context.startActivity(settingsIntent)
            }
        }
    }
}
