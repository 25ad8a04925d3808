package app.author.today.main.presentation.activity

import android.content.ComponentCallbacks
import app.author.today.update_message_dialog_api.presentation.ShowUpdateMessageDialogIfNeed
import org.koin.android.ext.android.ComponentCallbackExtKt
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument factory for ShowUpdateMessageDialogIfNeed. The qualifier and function are passed
 * on unchanged, and the class stores no result, so every invoke performs a fresh lookup and
 * returns whatever it yields.
 */
class ShowUpdateMessageDialogInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> Any?)?,
) : Lambda<ShowUpdateMessageDialogIfNeed>(0), () -> ShowUpdateMessageDialogIfNeed {

    // Resolves the ShowUpdateMessageDialogIfNeed from the root Koin scope
    override fun invoke(): ShowUpdateMessageDialogIfNeed {
        return ComponentCallbackExtKt.a(callbacks).f().i()
            .e(ShowUpdateMessageDialogIfNeed::class, qualifier, function)
    }

}
