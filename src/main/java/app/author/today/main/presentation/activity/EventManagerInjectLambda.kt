/*
 * Wraps a Koin lookup as a zero-argument function that returns an EventManager. Each invoke asks
 * the Koin instance reached through the stored ComponentCallbacks, so no instance is held by this
 * class.
 */
package app.author.today.main.presentation.activity

import android.content.ComponentCallbacks
import app.author.today.firebase_analytics_api.EventManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class EventManagerInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?,
) : Lambda<EventManager>(0), () -> EventManager {

    // Resolves the EventManager from the root Koin scope
    override fun invoke(): EventManager {
        // The optional qualifier and parameter supplier are forwarded unchanged, so passing null
        // leaves them unset.
        return callbacks.getKoin()._scopeRegistry.rootScope.get(EventManager::class, qualifier, function)
    }

}
