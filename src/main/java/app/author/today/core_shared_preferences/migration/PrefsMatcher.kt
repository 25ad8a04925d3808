/*
 * Keeps the preference file names that contain a match for the regex anywhere, in their input
 * order.
 */
package app.author.today.core_shared_preferences.migration

class PrefsMatcher(
    private val fileNameRegex: Regex
) {
    fun filterPrefsFiles(prefsFileNames: List<String>): List<String> {
        return prefsFileNames.filter { fileNameRegex.containsMatchIn(it) }
    }
}
