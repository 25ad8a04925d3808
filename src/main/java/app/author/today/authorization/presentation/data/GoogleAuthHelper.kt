/*
 * Runs Google One Tap sign-in for a BaseActivity and reports the account id and ID token through
 * the constructor's lambdas. logIn first offers only accounts already authorized on the device,
 * and retries once without that filter when no matching credential is found. The sign-in intent is
 * launched with request code 1313, and onChanged reads the credential only for that code.
 * signInClient is set when a request starts and cleared on failure, on cancellation or once a
 * result is read, so it also decides which results are handled.
 */
package app.author.today.authorization.presentation.data

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.author.today.authorization.R
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.core.base_components.BaseActivity
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import io.github.aakira.napier.Napier
import java.io.IOException
import java.lang.ref.WeakReference

class GoogleAuthHelper (
    activity: BaseActivity,
    private val lifecycle: Lifecycle,
    private val onSuccess: (id: String, token: String) -> Unit,
    private val onError: (error: Throwable) -> Unit,
    private val onCancel: () -> Unit,
    private val onStartLoading: () -> Unit,
) : DefaultLifecycleObserver, Observer<BaseActivity.OnActivityResult> {
    /**
     * Non-null only between a started request and its outcome; while it is null, onChanged ignores
     * all results.
     */
    private var signInClient: SignInClient? = null
    private val activityRef = WeakReference(activity)

    init {
        activity.activityResults.observeForever(this)
        lifecycle.addObserver(this)
    }

    fun logIn() {
        onStartLoading()
        val activity = activityRef.get() ?: return
        // Passing true limits the first attempt to previously authorized accounts; the failure
        // listener falls back to false.
        startLoginProcess(activity, true)
    }

    private fun startLoginProcess(activity: BaseActivity, filterAccountsToThisDevice: Boolean) {
        // The ID token is requested for the server client id taken from resources. Auto-select
        // lets a single matching account sign in without a prompt.
        val request = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.Builder().setFilterByAuthorizedAccounts(filterAccountsToThisDevice)
                .setSupported(true).setServerClientId(activity.getString(R.string.server_client_id)).build()
        ).setAutoSelectEnabled(true).build()
        signInClient = Identity.getSignInClient(activity)
        signInClient
            ?.beginSignIn(request)
            ?.addOnSuccessListener { result ->
                runCatching {
                    // The result returns through activityResults into onChanged under code 1313.
                    // If the launch throws, the error is logged and sent to onError.
                    activity.startIntentSenderForResult(result.pendingIntent.intentSender, 1313, null, 0, 0, 0)
                }.getOrElse {
                    Napier.e("", it)
                    onError(it)
                }
            }?.addOnFailureListener { exception ->
                signInClient = null
                Napier.e("", exception)
                // The retry passes false, so this branch can match at most once per logIn. For
                // example, a first attempt with true that finds no credential becomes a second
                // attempt with false, whose failures go to the other branches.
                if (exception is ApiException && filterAccountsToThisDevice && exception.message?.contains("16: Cannot find a matching credential")==true) {
                    startLoginProcess(activity, false)
                } else if (exception is ApiException && (exception.message?.contains("16: Caller has been temporarily blocked due to too many canceled sign-in prompts.") == true)) {
                    // Prompt throttling, recognised by its message text, is reported as
                    // TooManyAttempts tagged "google".
                    onError(WelcomeContract.ThirdPartyAuthException.TooManyAttempts("google", exception.message ?: ""))
                } else {
                    onError(exception)
                }
            }?.addOnCanceledListener {
                signInClient = null
                onCancel()
            }
    }

    override fun onChanged(value: BaseActivity.OnActivityResult) {
        val client = signInClient
        // A result is read only when both checks pass: a different request code, or a result
        // arriving after the client was cleared, is ignored.
        if (value.requestCode == 1313 && client != null) {
            try {
                val credential = client.getSignInCredentialFromIntent(value.data)
                // A null ID token throws NullPointerException here, which the generic catch below
                // passes to onError.
                onSuccess(credential.id, credential.googleIdToken!!)
            } catch (e: ApiException) {
                Napier.e("", e)
                when (e.statusCode) {
                    // sign-in canceled
                    16 -> {
                        onCancel()
                    }

                    // network error
                    7 -> {
                        // Reported as an IOException that wraps the ApiException.
                        onError(IOException(e))
                    }

                    else -> onError(e)
                }
            } catch (e: Exception) {
                Napier.e("", e)
                onError(e)
            } finally {
                // Cleared on every outcome, so a repeated result with code 1313 is not read twice.
                signInClient = null
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        activityRef.get()?.activityResults?.removeObserver(this)
    }

    companion object
}
