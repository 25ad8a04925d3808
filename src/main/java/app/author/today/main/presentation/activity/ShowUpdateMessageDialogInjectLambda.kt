/*
 * Wraps a Koin lookup as a zero-argument function that returns a ShowUpdateMessageDialogIfNeed.
 * Each invoke goes through the Koin instance reached from the stored ComponentCallbacks, so this
 * class keeps no resolved instance of its own.
 */
package app.author.today.main.presentation.activity

import android.content.ComponentCallbacks
import app.author.today.update_message_dialog_api.presentation.ShowUpdateMessageDialogIfNeed
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class ShowUpdateMessageDialogInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?,
) : Lambda<ShowUpdateMessageDialogIfNeed>(0), () -> ShowUpdateMessageDialogIfNeed {

    // Resolves the ShowUpdateMessageDialogIfNeed from the root Koin scope
    override fun invoke(): ShowUpdateMessageDialogIfNeed {
        // The qualifier and parameter supplier are passed through unchanged, and null means none
        // is given.
        return callbacks.getKoin()._scopeRegistry.rootScope
            .get(ShowUpdateMessageDialogIfNeed::class, qualifier, function)
    }

}
