/*
 * Names the Koin binding for the update-message preferences delegate.
 */
package app.author.today.update_message_dialog_impl

import org.koin.core.qualifier.Qualifier

object UpdateMessagePreferencesQualifier : Qualifier {

    override val value: String = "app.author.today.update_message"
}
