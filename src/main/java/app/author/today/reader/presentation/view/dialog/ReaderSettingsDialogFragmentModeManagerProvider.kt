/*
 * Resolves AuthorTodayModeManager from Koin's root scope each time it is invoked, using the given
 * qualifier and parameters.
 */
package app.author.today.reader.presentation.view.dialog

import android.content.ComponentCallbacks
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReaderSettingsDialogFragmentModeManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : (() -> AuthorTodayModeManager) {
    override fun invoke(): AuthorTodayModeManager {
        // The lookup goes to the root scope directly, so no scope tied to the component is
        // consulted.
        return callbacks.getKoin().scopeRegistry.rootScope.get(
            clazz = AuthorTodayModeManager::class,
            qualifier = qualifier,
            parameters = function,
        )
    }
}
