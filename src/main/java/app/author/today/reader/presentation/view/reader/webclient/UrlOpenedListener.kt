/*
 * Callback through which the reader WebView opens a confirmed link.
 */
package app.author.today.reader.presentation.view.reader.webclient

import android.net.Uri

interface UrlOpenedListener {
    fun openUrl(url: Uri?)
}
