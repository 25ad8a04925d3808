/*
 * Connects the Facebook login SDK to the constructor's lambdas by passing the activity's results
 * on to the SDK. On construction the helper registers with the lifecycle and subscribes to the
 * activity's result stream. logIn signals loading and opens the SDK login asking for the email
 * permission. Each later activity result goes to a CallbackManager, which reports through
 * onSuccess, onError or onCanceled. onDestroy undoes these registrations, and a companion suspend
 * function turns a Graph "me" request into a single coroutine result.
 */
package app.author.today.authorization.presentation.data

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.author.today.core.base_components.BaseActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.github.aakira.napier.Napier
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

private const val EMAIL = "email"

class FbAuthHelper (
    activity: BaseActivity,
    private val lifecycle: Lifecycle,
    private val onSuccess: (loginResult: LoginResult) -> Unit,
    private val onError: (error: FacebookException) -> Unit,
    private val onCanceled: () -> Unit,
    private val onStartLoading: () -> Unit,
) : DefaultLifecycleObserver, Observer<BaseActivity.OnActivityResult> {
    /**
     * Held weakly, so the helper does not keep the activity alive; once the reference is cleared,
     * logIn returns without starting a login.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Forwards each SDK outcome unchanged to the matching constructor lambda; it is registered
     * with the LoginManager in onChanged.
     */
    private val callback = object : FacebookCallback<LoginResult> {
        override fun onError(error: FacebookException) {
            onError.invoke(error)
        }

        override fun onSuccess(result: LoginResult) {
            onSuccess.invoke(result)
        }

        override fun onCancel() {
            onCanceled.invoke()
        }
    }

    init {
        // Needed so onDestroy is called, which removes the subscriptions made here and in the next
        // init block.
        lifecycle.addObserver(this)
    }

    private val callbackManager = CallbackManager.Factory.create()

    init {
        // observeForever is not tied to any lifecycle, so this subscription stays active until
        // onDestroy removes it.
        activity.activityResults.observeForever(this)
    }

    fun logIn() {
        // Loading is signalled before the activity check, so when the activity is gone no success,
        // error or cancel callback follows.
        onStartLoading()
        val activity = activityRef.get() ?: return
        LoginManager.getInstance().logInWithReadPermissions(
            activity,
            listOf("email")
        )
    }

    override fun onChanged(value: BaseActivity.OnActivityResult) {
        // The callback is registered again before each result, and every activity result is handed
        // to the CallbackManager, not only those from the Facebook login.
        LoginManager.getInstance().registerCallback(callbackManager, callback)
        callbackManager.onActivityResult(value.requestCode, value.resultCode, value.data)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LoginManager.getInstance().unregisterCallback(callbackManager)
        lifecycle.removeObserver(this)
        activityRef.get()?.activityResults?.removeObserver(this)
    }


    companion object {
        /**
         * Suspends until the Graph request answers. A response error resumes with its exception,
         * or with a FacebookAuthorizationException built from the error message. A missing JSON
         * body resumes with IllegalStateException. Otherwise it resumes with the parsed email,
         * which is null when the field is absent or cannot be read.
         */
        suspend fun getUserEmail(accessToken: AccessToken): String? {
            return suspendCancellableCoroutine { continuation ->
                GraphRequest.newMeRequest(accessToken) { jsonObject, response ->
                    if (response?.error != null) {
                        continuation.resumeWithException(
                            response?.error?.exception ?: FacebookAuthorizationException(
                                response?.error?.errorMessage
                            )
                        )
                    } else if (jsonObject == null) {
                        continuation.resumeWithException(IllegalStateException("FB Obj is null"))
                    } else {
                        val email = try {
                            parseEmail(jsonObject)
                        } catch (e: JSONException) {
                            // A JSON parse failure is logged and reported as no email instead of
                            // being thrown.
                            Napier.e("", e)
                            null
                        }
                        continuation.resume(email)
                    }
                }.also {
                    val parameters = Bundle()
                    // Restricts the request to the email field.
                    parameters.putString("fields", "email")
                    it.parameters = parameters
                }.executeAsync()
            }
        }

        private fun parseEmail(json: JSONObject): String? {
            // A missing key yields null, not an exception; for example, a body of {"id":"1"}
            // returns null.
            return if (json.has(EMAIL)) json.getString(EMAIL) else null
        }
    }
}
