/*
 * Koin definition that creates the ReaderEducationManager used by the education and onboarding use
 * case definitions, backed by a named preferences delegate.
 */
package app.author.today.reader

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.reader.data.managers.ReaderEducationManager
import app.author.today.reader.data.managers.ReaderEducationManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ReaderEducationManagerDefinition : Function2<Scope, DefinitionParameters, ReaderEducationManager> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): ReaderEducationManager {
        // The qualifier selects a specific UserSharedPreferencesDelegate binding; the name must
        // match the registered one exactly, or resolution fails.
        return ReaderEducationManagerImpl(
            prefs = p1.get<UserSharedPreferencesDelegate>(
                qualifier = named("app.author.today.reader.education_manager")
            )
        )
    }
}
