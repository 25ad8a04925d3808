/*
 * Connects VK SDK login to the constructor's lambdas. On construction the helper registers with
 * the lifecycle and subscribes to the activity's results. logIn signals loading and asks VK for
 * the email and offline scopes. Every activity result is passed to VK.onActivityResult together
 * with a callback that reports cancellations separately from errors, and onDestroy removes both
 * subscriptions.
 */
package app.author.today.authorization.presentation.data

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.author.today.core.base_components.BaseActivity
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import io.github.aakira.napier.Napier
import java.lang.ref.WeakReference

class VkAuthHelper(
    activity: BaseActivity,
    private val lifecycle: Lifecycle,
    private val onSuccess: (accessToken: VKAccessToken) -> Unit,
    private val onError: (ex: VKAuthException) -> Unit,
    private val onCanceled: () -> Unit,
    private val onStartLoading: () -> Unit,
) : DefaultLifecycleObserver,
    Observer<BaseActivity.OnActivityResult> {

    private val activityRef = WeakReference(activity)

    private val callback: VKAuthCallback = object : VKAuthCallback {
        override fun onLoginFailed(authException: VKAuthException) {
            // A failure flagged as canceled goes to onCanceled without logging; only other
            // failures are logged and sent to onError.
            if (authException.isCanceled)
                onCanceled.invoke()
            else {
                Napier.e("", authException)
                onError.invoke(authException)
            }
        }

        override fun onLogin(token: VKAccessToken) {
            onSuccess.invoke(token)
        }
    }

    init {
        lifecycle.addObserver(this)
        activity.activityResults.observeForever(this)
    }

    fun logIn() {
        // Loading is signalled even when the activity is already gone and no login follows.
        onStartLoading()
        val activity = activityRef.get() ?: return
        VK.login(
            activity, arrayListOf(VKScope.EMAIL, VKScope.OFFLINE)
        )
    }

    override fun onChanged(value: BaseActivity.OnActivityResult) {
        // Every result is forwarded, and the VK SDK handles the request code.
        VK.onActivityResult(value.requestCode, value.resultCode, value.data, callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        // observeForever is not tied to a lifecycle, so without this removal the activity's result
        // stream would keep calling this helper.
        activityRef.get()?.activityResults?.removeObserver(this)
    }


}
