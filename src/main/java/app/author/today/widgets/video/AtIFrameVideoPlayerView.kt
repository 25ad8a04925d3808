/*
 * Shows an iframe video snippet inside a pooled WebView and switches the surrounding state layout
 * between the content and a retry error screen. setIframeData rewrites the iframe's width and
 * height and wraps the markup in a page tinted with the theme's video background. It then loads
 * that page, or only stores it in pendingHtml until onAttachedToWindow obtains a WebView from
 * VideoWebViewPool, attaches both clients and loads it; onDetachedFromWindow returns the view to
 * the pool. The flags pageLoaded and errorShown are shared by the two clients and the retry
 * action: onPageStarted clears both, error callbacks raise errorShown only while the page is
 * unfinished, and onPageFinished shows the error or the content. Full-screen requests go to
 * FullScreenCallback, and dispatchTouchEvent replays horizontal drags and taps to the WebView as
 * synthesized events.
 */
package app.author.today.widgets.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import app.author.today.core.exceptions.WebViewConsoleException
import app.author.today.core.exceptions.WebViewReceivedErrorException
import app.author.today.core.extensions.resolveColorAttr
import app.author.today.widgets.R
import app.author.today.widgets.layout.ErrorState
import app.author.today.widgets.layout.StateFrameLayout

import io.github.aakira.napier.Napier

import org.koin.core.KoinComponent
import org.koin.core.inject

@SuppressLint("SetJavaScriptEnabled")
open class AtIFrameVideoPlayerView(
    context: Context,
    attrs: AttributeSet? = null
) : StateFrameLayout(context, attrs), KoinComponent {

    companion object {
        /**
         * The lookbehind starts the match right after "iframe", and the group captures a
         * width="..." attribute before the tag's closing ">"; e.g. in <iframe width="560"
         * height="315"> the group is width="560".
         */
        private val widthRegex = Regex("""(?<=iframe)[^>]*(width\s*=\s*"[^"]*")""")
        private val heightRegex = Regex("""(?<=iframe)[^>]*(height\s*=\s*"[^"]*")""")
    }

    /**
     * Null while detached, so setIframeData then only stores the page in pendingHtml.
     */
    private var webView: WebView? = null

    /**
     * True from the first mostly horizontal MOVE until the gesture ends; while set, MOVEs are
     * forwarded and the parent may not intercept.
     */
    private var dragging: Boolean = false
    private var lastX: Float = 0F
    private var lastY: Float = 0F

    private val errorStateFactory: ErrorState.Factory by inject()
    /**
     * Set only by onPageFinished when no error was raised and cleared by onPageStarted; once true,
     * every error callback leaves the screen alone.
     */
    private var pageLoaded: Boolean = false

    private var fullScreenCallback: FullScreenCallback? = null
    /**
     * Raised before onPageFinished so that the finished callback keeps the error screen instead of
     * replacing it with content.
     */
    private var errorShown: Boolean = false
    private var pendingHtml: String? = null

    private fun showError(context: Context) {
        errorShown = true
        showError(errorStateFactory.createWithRetryButton(
            context.getString(R.string.video_load_error),
            null,
            {
                // Retry clears the flag and shows the content before reloading, and the reload
                // restarts the onPageStarted and onPageFinished cycle.
                errorShown = false
                showContent()
                webView?.reload()
            }
        ))
    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // An error callback can arrive before the page finishes, and showing the content here
            // would hide that error, so the error screen is shown again.
            if (errorShown) {
                showError(context)
            } else {
                pageLoaded = true
                showContent()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageLoaded = false
            errorShown = false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            error?.run {
                Napier.e("", WebViewReceivedErrorException(errorCode, description.toString()))
            }
            // A failed host lookup is shown at once; any other error gets 10 000 ms and is shown
            // only if the page still has not finished by then.
            if (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP && !pageLoaded) {
                showError(context)
            } else {
                view?.postDelayed({
                    if (!pageLoaded) {
                        showError(context)
                    }
                }, 10_000)
            }
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            // Only main-frame HTTP errors count, so a failing resource inside the iframe does not
            // replace the player.
            if (!pageLoaded && request?.isForMainFrame == true) {
                showError(context)
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }

        // An SSL error before the page finishes shows the error screen, and the handler is passed
        // to super unchanged.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (!pageLoaded) {
                showError(context)
            }
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        // Returning true with no other action drops every navigation that reaches this callback,
        // so the page that was set stays loaded.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }


        // Older-signature error callback, which shows the error for any failure before the page
        // finishes.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            if (!pageLoaded) {
                showError(context)
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (consoleMessage == null) return false
            // Every console message is logged; errors and warnings are also reported as an
            // exception carrying the level, line, source and text.
            Napier.d(
                consoleMessage.message() + " -- From line " +
                        consoleMessage.lineNumber()
            )
            val messageLevel = consoleMessage.messageLevel()
            if (messageLevel == ConsoleMessage.MessageLevel.ERROR
                || messageLevel == ConsoleMessage.MessageLevel.WARNING
            ) {
                Napier.e("", WebViewConsoleException(
                    messageLevel,
                    consoleMessage.lineNumber(),
                    consoleMessage.sourceId(),
                    consoleMessage.message()
                )
                )
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // After leaving full screen the view's layout params become full width and content
            // height, unlike the full-size params used on attach.
            fullScreenCallback?.onCustomViewHidden()
            (webView?.layoutParams as? FrameLayout.LayoutParams)?.run {
                width = FrameLayout.LayoutParams.MATCH_PARENT
                height = FrameLayout.LayoutParams.WRAP_CONTENT
            }
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            // The full-screen view and its callback are handed over unchanged; with no callback
            // set this class does not display them.
            fullScreenCallback?.onCustomViewShown(view, callback)
        }
    }

    fun setIframeData(data: String, fullScreenCallback: FullScreenCallback) {
        errorShown = false
        showContent()
        // The callback is stored before the load so that full-screen requests from the new page
        // reach it.
        this.fullScreenCallback = fullScreenCallback
        val fixedWidthHtml = data.replace(widthRegex) {
            val regexFound = it.groupValues[1]
            // E.g. <iframe width="560" height="315"> becomes <iframe width="100%" height="240">
            // after both replacements.
            it.value.replace(regexFound, "width=\"100%\"")
        }
        val fixedRatioHtml = fixedWidthHtml.replace(heightRegex) {
            val regexFound = it.groupValues[1]
            it.value.replace(regexFound, "height=\"240\"")
        }
        // The alpha byte is masked off and the rest is formatted as six hex digits, e.g.
        // 0xFF121212 gives bgcolor "#121212".
        val html =
            "<html><body bgcolor=\"#${String.format("%06X", context.resolveColorAttr(R.attr.videoPageBackground) and 0xFFFFFF)}\">$fixedRatioHtml</body></html>"
        // The load has a null base URL; the page is kept and loaded again whenever the view is
        // attached and a web view exists.
        pendingHtml = html
        webView?.loadDataWithBaseURL(null, html, "text/html", Charsets.UTF_8.name(), null)
    }

    // Once a mostly horizontal move starts, the gesture is replayed to the web view as a fresh
    // touch sequence and the parent is kept from intercepting it.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A new DOWN records its point, clears any earlier disallow request and starts with no
        // horizontal drag in progress.
        when {
            // The real events are never passed to super; the WebView sees only synthesized events,
            // and it gets none for a DOWN or for mostly vertical moves.
            ev?.actionMasked == MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                requestDisallowInterceptTouchEvent(false)
                dragging = false
            }
            ev?.actionMasked == MotionEvent.ACTION_MOVE -> {
                // lastX and lastY are updated on DOWN and when a drag begins, so every later MOVE in the
                // gesture is compared with the previous starting point, not with the last event.
                if (!dragging && Math.abs(lastX - ev.x) > Math.abs(lastY - ev.y)) {
                    lastX = ev.x
                    lastY = ev.y
                    // The synthesized DOWN uses the current MOVE point and time, so the WebView's
                    // gesture begins where the horizontal drag was detected.
                    val obtain = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        MotionEvent.ACTION_DOWN,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )
                    super.dispatchTouchEvent(obtain)
                    obtain.recycle()
                    dragging = true
                    requestDisallowInterceptTouchEvent(true)
                }

                // Each later MOVE is sent as a new MOVE whose down time equals its event time.
                if (dragging) {
                    val obtain = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        MotionEvent.ACTION_MOVE,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )
                    super.dispatchTouchEvent(obtain)
                    obtain.recycle()
                }
            }
            else -> {
                // UP, CANCEL and the pointer actions of a second finger all land here, so any of
                // them ends a drag.
                requestDisallowInterceptTouchEvent(false)
                if (dragging && ev != null) {
                    // After a drag the WebView gets an UP and then a CANCEL at the final point.
                    val obtain = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        MotionEvent.ACTION_UP,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )
                    super.dispatchTouchEvent(obtain)
                    obtain.recycle()

                    val obtain2 = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        MotionEvent.ACTION_CANCEL,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )

                    super.dispatchTouchEvent(obtain2)
                    obtain2.recycle()
                } else if (ev?.actionMasked == MotionEvent.ACTION_UP) {
                    // An UP without a drag is replayed as a DOWN and an UP at the release point,
                    // so the WebView sees a tap where the finger lifted.
                    val obtain2 = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        MotionEvent.ACTION_DOWN,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )
                    super.dispatchTouchEvent(obtain2)
                    obtain2.recycle()

                    val obtain = MotionEvent.obtain(
                        ev.eventTime,
                        ev.eventTime,
                        ev.action,
                        ev.x,
                        ev.y,
                        ev.metaState
                    )
                    super.dispatchTouchEvent(obtain)
                    obtain.recycle()
                }
                dragging = false
            }
        }

        // A MOVE during a drag and every non-MOVE event report as handled; a MOVE before a drag
        // reports false.
        return when {
            dragging && ev?.actionMasked == MotionEvent.ACTION_MOVE -> true
            ev?.actionMasked == MotionEvent.ACTION_MOVE -> false
            else -> true
        }
    }

    override fun onAttachedToWindow() {
        // Both clients are set on every attach because the pooled view may still hold the clients
        // from an earlier owner.
        webView = VideoWebViewPool.obtain(context).also {
            it.id = R.id.video_web_view
            it.webChromeClient = webChromeClient
            it.webViewClient = webViewClient
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // The stored page is loaded again, so a view that is attached after setIframeData, or
            // attached again, shows the last data.
            pendingHtml?.let { html ->
                it.loadDataWithBaseURL(null, html, "text/html", Charsets.UTF_8.name(), null)
            }
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The view is removed before it goes back to the pool, and webView is cleared so that
        // later loads only update pendingHtml.
        removeView(webView)
        webView?.let { VideoWebViewPool.recycle(it) }
        webView = null
        super.onDetachedFromWindow()
    }

    interface FullScreenCallback {
        fun onCustomViewShown(view: View, callback: WebChromeClient.CustomViewCallback?)
        fun onCustomViewHidden()
    }
}
