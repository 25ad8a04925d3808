/*
 * Builds the app's user agent token from the given version name.
 */
package app.author.today.webview.presentation.data

class AtClientMeta(versionName: String) {
    val userAgent = "AuthorToday/android_$versionName"
}
