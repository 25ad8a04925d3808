/*
 * Wraps a ComponentCallbacks as a parameterless function that resolves BuildConfigData from the
 * Koin container, so the lookup runs only when the function is called.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.content.ComponentCallbacks
import app.author.today.core.build_config.BuildConfigData
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectBuildConfigData(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: ParametersDefinition? = null,
) : () -> BuildConfigData {
    /**
     * Every call looks the type up again with the stored qualifier and parameters; whether the
     * same instance comes back depends on how Koin defines it.
     */
    override fun invoke(): BuildConfigData = callbacks.getKoin().get(BuildConfigData::class, qualifier, function)
}
