/*
 * Serves the reader WebView's requests and link clicks. Image URLs under content paths are fetched
 * through the ImageLoader, re-encoded as PNG bytes and returned as responses. Other requests go to
 * a WebViewAssetLoader that maps "/assets/" to the app's bundled assets. Both
 * shouldInterceptRequest overloads lead into interceptRequest, which logs failures and falls back
 * to normal WebView loading. Link clicks never navigate the WebView; links off the asset host
 * raise a confirmation dialog whose confirm action hands the URI to the WebView through
 * UrlOpenedListener.
 */
package app.author.today.reader.presentation.view.reader.webclient

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.net.http.SslError
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.MimeTypeMap
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebViewAssetLoader

import app.author.today.core.exceptions.WebViewGoneException
import app.author.today.core.exceptions.WebViewReceivedErrorException
import app.author.today.core.extensions.getDrawableCompat
import app.author.today.core.extensions.resolveThemeColor
import app.author.today.core.media.contract.ImageLoader
import app.author.today.reader.R
import app.author.today.routing.uri.AtUriHelper

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.github.aakira.napier.Napier

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Locale

import kotlinx.coroutines.runBlocking

class ReaderWebClient(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val uriHelper: AtUriHelper,
    private val dialogListener: DialogListener,
) : WebViewClient() {

    /**
     * Handles only "/assets/" paths on the default asset host; for any other request it returns
     * null.
     */
    private val assetLoader =
        WebViewAssetLoader.Builder().addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context)).build()

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // A null request yields null, so the WebView loads it itself.
        if (request == null) {
            return null
        }
        return interceptRequest(request.url)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
        return interceptRequest(Uri.parse(url))
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.isExternalUri) {
            if (view == null || uri == null) return true
            showOpenDialog(view, uri)
        }
        return true
    }

    /**
     * Image URLs try the ImageLoader first, and if that throws, the asset loader gets the same
     * URI. Any throwable escaping either path is logged and becomes null, which means the WebView
     * fetches the URL normally.
     */
    private fun interceptRequest(uri: Uri): WebResourceResponse? {
        return try {
            if (uri.isImageUrl) {
                runCatching { getImageFromGlide(uri) }
                    .onFailure { Napier.e(throwable = it, message = "") }
                    .getOrElse { assetLoader.shouldInterceptRequest(uri) }
            } else {
                assetLoader.shouldInterceptRequest(uri)
            }
        } catch (e: Throwable) {
            Napier.e(throwable = e, message = "")
            null
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        error?.apply {
            Napier.e(
                throwable = WebViewReceivedErrorException(primaryError, url),
                message = "",
            )
        }
        // The default handling cancels the load, so certificate errors are logged and never
        // bypassed.
        super.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        error?.apply {
            Napier.e(
                throwable = WebViewReceivedErrorException(errorCode, description.toString()),
                message = "",
            )
        }
        super.onReceivedError(view, request, error)
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Nothing to do once the page has loaded
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        detail?.toString()?.let { Napier.e(throwable = WebViewGoneException(it), message = "") }
        // The default result is false, which lets the system end the app process once the renderer
        // is gone.
        return super.onRenderProcessGone(view, detail)
    }

    /**
     * runBlocking holds the calling thread until the image is ready. WebView invokes
     * shouldInterceptRequest off the UI thread, so the UI is not stalled by this wait.
     */
    private fun getImageFromGlide(uri: Uri): WebResourceResponse = runBlocking {
        val bitmap = imageLoader.loadWithErrorCallback(uri.toString()) {
            context.getDrawableCompat(R.drawable.j)
        }
        val bos = ByteArrayOutputStream()
        // The quality argument is ignored for PNG, which is lossless.
        bitmap?.compress(
            Bitmap.CompressFormat.PNG,
            100,
            bos,
        )
        WebResourceResponse(
            getMimeType(uri),
            "UTF-8",
            ByteArrayInputStream(bos.toByteArray()),
        )
    }

    private fun getMimeType(uri: Uri): String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(uri)
    } else {
        MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT),
            )
    }

    // Anything not served from the local asset host is treated as an external link
    private val Uri?.isExternalUri: Boolean
        get() = this?.authority != "appassets.androidplatform.net"

    /**
     * Only paths starting with "/content", or authorities containing "cm.", qualify. They must
     * then end in .png, .jpeg, .jpg or .gif, checked case-insensitively: "/content/a.JPG" is true
     * and "/content/a.webp" is false. The query string is not inspected.
     */
    private val Uri.isImageUrl: Boolean
        get() {
            path?.let { path ->
                if (path.startsWith("/content") || authority?.contains("cm.") == true) {
                    path.lowercase(java.util.Locale.ENGLISH).let { url ->
                        return url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(
                            ".gif",
                        )
                    }
                }
            }
            return false
        }

    /**
     * Reader URLs and other links get different title, message and confirm text. The link shown is
     * cut to its first 50 characters.
     */
    private fun showOpenDialog(view: WebView, url: Uri) {
        val isReaderUrl = uriHelper.isReaderUrl(url.toString())
        val message = if (isReaderUrl) R.string.Y0 else R.string.X0
        val title = if (isReaderUrl) R.string.a1 else R.string.Z0
        val positive = if (isReaderUrl) R.string.W0 else R.string.V0
        val str = url.toString().take(50)
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(context.getString(message))
            .append(" ")
        val color = ForegroundColorSpan(context.resolveThemeColor(R.attr.c))
        val spec = StyleSpan(Typeface.BOLD)
        // Both spans cover exactly the appended URL text, so it is bold and tinted while the
        // prompt and the trailing "?" stay plain.
        val start = spanBuilder.length
        spanBuilder.append(str)
        spanBuilder.setSpan(color, spanBuilder.length - str.length, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanBuilder.setSpan(spec, start, spanBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanBuilder.append("?")
        MaterialAlertDialogBuilder(context)
            .setTitle(context.getString(title))
            .setMessage(SpannedString(spanBuilder))
            .setPositiveButton(context.getString(positive)) { _, _ ->
                (view as UrlOpenedListener).openUrl(url)
            }
            .setNegativeButton(R.string.U0, null)
            .setOnCancelListener { dialogListener.onCancelled() }
            .show()
        // Called right after show(), not when the user acts.
        dialogListener.onShown()
    }

    /**
     * Lets the host react to the open-link dialog being shown and cancelled.
     */
    interface DialogListener {

        fun onShown()
        fun onCancelled()
    }
}
