/*
 * Hosts the comments web view and wires it to the book page presenter. A chrome client logs
 * console output and can auto-confirm beforeunload prompts. A web view client reports load
 * success, load errors and link handling to the presenter, and a JavaScript bridge forwards dirty
 * state, login requests and image zoom from the page. loadCommentsUrl hands the presenter a
 * callback and loads only when the presenter invokes it, turning off the unload prompt for that
 * load. Web view history survives instance state save and restore inside a SavedState parcel.
 */
package app.author.today.book_page_impl.presentation.view.widgets

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.findFragment
import app.author.today.book_page_impl.databinding.MergeCommentsWebviewBinding
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.core.base_components.BaseFragment
import app.author.today.core.exceptions.WebViewConsoleException
import app.author.today.core.extensions.showFullScreenImageByUrl
import app.author.today.net.processing.AtWebViewClientBase
import io.github.aakira.napier.Napier
import java.lang.ref.WeakReference
import org.koin.core.KoinComponent

class CommentsWebViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), KoinComponent {
    /**
     * Inflates the merge layout straight into this FrameLayout, which holds the comments web view.
     */
    val commentsBinding = MergeCommentsWebviewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set from outside. Every callback below reads it with a null check, so while it is null,
     * loads, errors and bridge calls are dropped and URL overriding returns false.
     */
    var presenter: BookPage.Presenter? = null

    /**
     * Cleared just before loadCommentsUrl loads a page and set again when the next page starts, so
     * only that navigation skips the page's beforeunload prompt.
     */
    private var promptOnUnload = true

    init {
        commentsBinding.commentsWebView.apply {
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    consoleMessage ?: return false

                    val msg = "${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()}"
                    Napier.d(msg)
                    val messageLevel = consoleMessage.messageLevel()
                    // Every message is logged at debug level; errors and warnings are also logged
                    // as a WebViewConsoleException carrying level, line, source and text.
                    if (messageLevel == ConsoleMessage.MessageLevel.ERROR ||
                        messageLevel == ConsoleMessage.MessageLevel.WARNING
                    ) {
                        Napier.e("", WebViewConsoleException(
                            messageLevel,
                            consoleMessage.lineNumber(),
                            consoleMessage.sourceId(),
                            consoleMessage.message()
                        ))
                    }
                    return super.onConsoleMessage(consoleMessage)
                }

                override fun onJsBeforeUnload(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // Confirming the result and returning true lets the old page unload without
                    // showing a dialog.
                    return if (!promptOnUnload) {
                        result?.confirm()
                        true
                    } else {
                        super.onJsBeforeUnload(view, url, message, result)
                    }
                }
            }

            webViewClient = object : AtWebViewClientBase() {
                // The error flag, reset in onPageStarted, keeps a page that failed from being
                // reported as loaded.
                override fun onPageFinished(view: WebView?, url: String?) {
                    if (!hasReceivedError) {
                        presenter?.onCommentsLoaded()
                    }
                    super.onPageFinished(view, url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    hasReceivedError = false
                    super.onPageStarted(view, url, favicon)
                    promptOnUnload = true
                }

                // Both overloads ask the presenter; false lets the web view load the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return presenter?.shouldOverrideUrl(url) ?: false
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url: Uri = request.url
                    return presenter?.shouldOverrideUrl(url.toString()) ?: false
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    hasReceivedError = true
                    // The presenter receives null here when the error object is missing.
                    presenter?.onError(error?.errorCode)
                    super.onReceivedError(view, request, error)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    hasReceivedError = true
                    presenter?.onError(errorCode)
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                private var hasReceivedError = false
            }

            // Exposed to page scripts as authorTodayMobileHandler; only the @JavascriptInterface
            // methods can be called from JavaScript.
            addJavascriptInterface(object {

                @JavascriptInterface
                fun setIsDirty(isDirty: Boolean) {
                    presenter?.onCommentsChanged(isDirty)
                }

                @JavascriptInterface
                fun handleLogin() {
                    presenter?.goToLogin()
                }

                @JavascriptInterface
                fun nativeImageZoom(imageNum: Int, images: Array<String>) {
                    // Bridge calls arrive on a WebView background thread, so the zoom is posted to
                    // the UI thread.
                    this@CommentsWebViewContainer.post { showImageZoom(this@CommentsWebViewContainer, imageNum, images) }
                }

                private fun showImageZoom(container: CommentsWebViewContainer, imageNum: Int, images: Array<String>) {
                    try {
                        // findFragment throws if no fragment hosts this view; that error is logged
                        // instead of propagating.
                        container.findFragment<BaseFragment>().showFullScreenImageByUrl(imageNum, images.toList())
                    } catch (exceptions: Exception) {
                        Napier.e("", exceptions)
                    }
                }
            }, "authorTodayMobileHandler")
        }
    }

    fun loadCommentsUrl(url: String) {
        // The presenter holds the handler, which keeps only a weak reference, so a web view that
        // is gone by callback time loads nothing.
        val webView = WeakReference(commentsBinding.commentsWebView)
        presenter?.loadComments(object : BookPage.BeforeLoadCommentsHandler {
            override fun onBeforeLoadComments() {
                promptOnUnload = false
                webView.get()?.loadUrl(url)
            }
        })
    }


    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state must be one produced by onSaveInstanceState; any other type fails this cast.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        savedState.webViewState?.let {
            commentsBinding.commentsWebView.restoreState(it)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // saveState writes the web view's back/forward history into the bundle.
        commentsBinding.commentsWebView.saveState(bundle)
        return SavedState(bundle, super.onSaveInstanceState())
    }

    private class SavedState : View.BaseSavedState {
        var webViewState: Bundle?

        constructor(webViewState: Bundle?, superState: Parcelable?) : super(superState) {
            this.webViewState = webViewState
        }

        constructor(source: Parcel) : super(source) {
            // Reads after the superclass part, matching the order in which writeToParcel writes.
            webViewState = source.readBundle(SavedState::class.java.classLoader)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeBundle(webViewState)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
