/*
 * Exception for a user profile that needs syncing because the database lacks it.
 */
package app.author.today.profile.data.exception

import app.author.today.sync._new_sync_conceptual.common.exception.NotSyncException

class ProfileNotSyncException : NotSyncException("Need sync for UserProfile - can't find in db")
