/*
 * An internal interface with no members, so implementing it requires nothing.
 */
package app.author.today.profile.data

internal interface WorkPreferencesSettingsManager {

}
