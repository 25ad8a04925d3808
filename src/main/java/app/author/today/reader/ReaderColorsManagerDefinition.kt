/*
 * Builds the reader colors manager from the scope's SharedPreferences and account manager, passing
 * the preferences under the name prefManager.
 */
package app.author.today.reader

import android.content.SharedPreferences

import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManagerImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReaderColorsManagerDefinition {

    operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ReaderColorsManager {
        // The SharedPreferences used is whichever instance the scope binds for that type, with no
        // qualifier.
        return ReaderColorsManagerImpl(
            prefManager = scope.get<SharedPreferences>(),
            accountManager = scope.get<AtAccountManager>()
        )
    }
}
