/*
 * Runs a sign-in through the Yandex auth SDK and turns its activity result into exactly one of the
 * callbacks. startLogin creates a new SDK instance, stores it in sdk and launches the SDK's login
 * intent under REQUEST_CODE. The result comes back through the activity's activityResults stream,
 * which this object observes from construction until the lifecycle's destroy event. onChanged acts
 * only while sdk is set and clears it afterwards, so each launched login produces at most one
 * outcome.
 */
package app.author.today.authorization.presentation.data

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.author.today.core.base_components.BaseActivity
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import io.github.aakira.napier.Napier
import java.io.IOException
import java.lang.ref.WeakReference

class YandexAuthHelper(
    activity: BaseActivity,
    private val lifecycle: Lifecycle,
    private val onSuccess: (token: String) -> Unit,
    private val onError: (Throwable) -> Unit,
    private val onCancel: () -> Unit,
    private val onStartLoading: () -> Unit,
) : DefaultLifecycleObserver, Observer<BaseActivity.OnActivityResult> {

    /**
     * Set by startLogin and cleared in onChanged's finally block. While it is null, results
     * carrying REQUEST_CODE are ignored, including a second delivery of the same result.
     */
    private var sdk: YandexAuthSdk? = null
    /**
     * Held weakly so the helper does not keep the activity alive. If the activity is already gone,
     * startLogin returns right after onStartLoading and no other callback fires.
     */
    private val activityRef = WeakReference(activity)

    fun startLogin() {
        onStartLoading()
        val localActivity = activityRef.get() ?: return

        val options = YandexAuthOptions.Builder(localActivity).build()
        sdk = YandexAuthSdk(localActivity, options)

        val yandexAuthLoginOptions = YandexAuthLoginOptions.Builder().build()

        try {
            // If createLoginIntent returns null, no activity is started and nothing beyond
            // onStartLoading is reported.
            sdk?.createLoginIntent(yandexAuthLoginOptions)?.let { intent ->
                localActivity.startActivityForResult(intent, REQUEST_CODE)
            }
        } catch (e: Throwable) {
            Napier.e("", e)
            onError(e)
        }
    }

    override fun onChanged(value: BaseActivity.OnActivityResult) {
        val currentSdk = sdk
        if (value.requestCode == REQUEST_CODE && currentSdk != null) {
            try {
                val token = currentSdk.extractToken(value.resultCode, value.data)
                if (token != null) {
                    onSuccess(token.value) // токен доступа
                } else {
                    val e = IllegalStateException("token is null")
                    Napier.e("", e)
                    onError(e)
                }

            } catch (e: YandexAuthException) {
                Napier.e("", e)

                // Branch order matters. For example, ["access_denied", "connection.error"] becomes
                // an IOException because the first branch matches. Only a list holding exactly
                // "access_denied" counts as a cancel.
                when {
                    e.errors.contains("connection.error") -> onError(IOException(e))
                    e.errors.size == 1 && e.errors[0] == "access_denied" -> onCancel()
                    else -> onError(e)
                }

            } catch (e: Throwable) {
                Napier.e("", e)
                onError(e)
            } finally {
                sdk = null
            }
        }
    }

    init {
        // observeForever is not bound to any lifecycle, which is why onDestroy removes this
        // observer by hand.
        activity.activityResults.observeForever(this)
        lifecycle.addObserver(this)
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        lifecycle.removeObserver(this)
        activityRef.get()?.activityResults?.removeObserver(this)
    }

    companion object {

        private const val REQUEST_CODE = 1314
    }
}
