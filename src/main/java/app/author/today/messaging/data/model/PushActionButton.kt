/*
 * Carries one push action button: its label text, optional launch URL and icon.
 */
package app.author.today.messaging.data.model

data class PushActionButton(private val actionId: String, val buttonText: String, val launchUrl: String?, private val IconUrl: String?) {
}
