/*
 * Builds the account manager for the Koin graph by resolving its collaborators from the scope and
 * passing them positionally to AtAccountManagerImpl; the definition parameters are ignored.
 */
package app.author.today.net

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AtAuthenticator
import app.author.today.net.data.auth.account.AtAccountManagerImpl
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.use_cases.ServerTimeToLocal
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AtAccountManagerDefinition : (Scope, DefinitionParameters) -> AtAccountManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AtAccountManager {
        // Every dependency but the router uses scope.get, which throws when no definition exists;
        // the router comes through getOrNull, so the manager may receive null.
        return AtAccountManagerImpl(
            scope.get<AtAuthenticator>(),
            scope.get<AtAccountPrefsHelper>(),
            scope.get<RemoteWorkManager>(),
            scope.getOrNull<AuthorTodayRouter>(),
            scope.get<ServerTimeToLocal>()
        )
    }
}
