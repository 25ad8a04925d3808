/*
 * Exposes the account manager's loggedInFlow as the reader's stream of user login changes.
 */
package app.author.today.reader.data.repository

import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.domain.repository.ReaderUserRepository

class ReaderUserRepositoryImpl(private val accountManager: AtAccountManager) : ReaderUserRepository {
    override fun observeUserChanges() = accountManager.loggedInFlow
}
