/*
 * Shows reader content as HTML built by ReaderHtmlBuilderImpl and then controls the loaded page
 * through JavaScript calls and named JavaScript interfaces. renderContent chooses one of three
 * paths. Identical content only resends progress. Content that differs only in colors, animation
 * or alignment is restyled in place by script. Anything else is rebuilt and reloaded. The rendered
 * flag, read and written while synchronized on the view, gates every evaluateJs call, so no script
 * reaches the page until it reports onRenderCompleted through a one-shot RenderJsInterface. Page
 * events return through the interfaces registered at construction and are forwarded to the public
 * listener properties.
 */
package app.author.today.reader.presentation.view.reader

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.author.today.core.exceptions.WebViewConsoleException
import app.author.today.core.extensions.getActivity
import app.author.today.core.media.contract.ImageLoader
import app.author.today.reader.R
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.presentation.controller.contract.ReaderController
import app.author.today.reader.presentation.controller.contract.ReaderController.ChapterEvent
import app.author.today.reader.presentation.view.builder.ReaderHtmlBuilderImpl
import app.author.today.reader.presentation.view.builder.assistants.getBackgroundColorHex
import app.author.today.reader.presentation.view.builder.assistants.getTextAlign
import app.author.today.reader.presentation.view.builder.assistants.getTextColorHex
import app.author.today.reader.presentation.view.javascriptinterfaces.ChapterNavigationJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.DeviceSizeJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.NextBookMarkersJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.ProgressBarUpdaterJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.ProgressJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.ShowImageJSI
import app.author.today.reader.presentation.view.javascriptinterfaces.TTSSupportJSI
import app.author.today.reader.presentation.view.reader.helpers.parseChromeMajorVersion
import app.author.today.reader.presentation.view.reader.webclient.ReaderWebClient
import app.author.today.reader.presentation.view.reader.webclient.UrlOpenedListener
import app.author.today.routing.uri.AtUriHelper
import io.github.aakira.napier.Napier
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Implements ReaderController for callers, and UrlOpenedListener and DialogListener so that
 * ReaderWebClient can report link clicks and dialogs back here; KoinComponent supplies imageLoader
 * and uriHelper through inject().
 */
class ReaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr),
    ReaderController,
    KoinComponent,
    UrlOpenedListener,
    ReaderWebClient.DialogListener {

    override var chapterEventListener: ((ChapterEvent) -> Unit)? = null
    /**
     * Receives the paragraph vertical offset in pixels and the progress value, both as reported by
     * the page through ProgressJSI.
     */
    override var onProgressChanged: ((Int, Double) -> Unit)? = null
    override var onReaderConfigChangedListener: ReaderController.OnReaderConfigChangedListener? = null
    /**
     * Receives the string from ShowImageJSI plus a callback that the receiver must invoke when its
     * viewer closes; only that callback clears overReaderVisible.
     */
    override var imageOpenedListener: ((String, () -> Unit) -> Unit)? = null
    override var urlClickListener: ((Uri) -> Unit)? = null

    /**
     * Holds the content from the latest renderContent call and is assigned only after the branch
     * is chosen, so hasSameTextAndStyle and isSameContent compare new content against the previous
     * one.
     */
    var content: Content? = null
        private set

    /**
     * One-shot: TTSSupportJSI clears it after delivering the first id, and a second request made
     * before the page answers replaces the first handler.
     */
    private var idHandler: ((String) -> Unit)? = null
    /**
     * Never cleared, so every offset the page sends through NextBookMarkersJSI goes to the most
     * recently registered handler.
     */
    private var offsetHandler: ((Double) -> Unit)? = null
    /**
     * Written by renderContent, setProgress and the page's own ProgressJSI reports, so
     * currentProgress reflects whichever of these happened last.
     */
    private var progress: Double? = null
    private val imageLoader: ImageLoader by inject()
    /**
     * Property initializers run in declaration order before the init block, so the Chrome major
     * version is parsed from the WebView's user agent before any setup call.
     */
    private val htmlBuilder = ReaderHtmlBuilderImpl(
        context = context,
        version = settings.userAgentString.parseChromeMajorVersion()
    )
    private val uriHelper: AtUriHelper by inject()
    /**
     * Stays false from the start of a full render until the page calls onRenderCompleted; it is
     * read and written only while synchronized on this view.
     */
    private var rendered = false

    override val currentProgress: Double?
        get() = progress
    override val isReady: Boolean
        get() = rendered

    private var overReaderVisible = false
    override val hasSomethingOverReader: Boolean
        get() = overReaderVisible

    // Same text and layout; only colors, animation or alignment may differ, so no re-render is needed
    private val Content.hasSameTextAndStyle: Boolean
        get() {
            val oldContent = this@ReaderView.content ?: return false
            val oldSettings = oldContent.settings.textSettings
            val newSettings = this.settings.textSettings
            // Compares only the fields that change how text is laid out; background and text
            // colors, isDark, animation and alignment are left out because the restyle path
            // applies them by script.
            val hasRenderParamsSame = newSettings.readerMode == oldSettings.readerMode &&
                newSettings.columnsCount == oldSettings.columnsCount &&
                newSettings.fontSettings == oldSettings.fontSettings &&
                newSettings.isHyphenated == oldSettings.isHyphenated &&
                newSettings.lineHeight == oldSettings.lineHeight &&
                newSettings.marginHorizontal == oldSettings.marginHorizontal
            if (!hasRenderParamsSame) return false
            val hasDataParamsSame = this.data.content == oldContent.data.content &&
                this.data.workName == oldContent.data.workName &&
                this.data.authors == oldContent.data.authors &&
                this.data.chapterName == oldContent.data.chapterName &&
                this.data.url == oldContent.data.url
            return hasDataParamsSame
        }
    /**
     * Stricter than hasSameTextAndStyle: it needs the whole textSettings to be equal. Like that
     * property, it returns false when nothing has been rendered yet.
     */
    private val Content.isSameContent: Boolean
        get() {
            val oldContent = this@ReaderView.content ?: return false
            val hasSameSettings = this.settings.textSettings == oldContent.settings.textSettings
            if (!hasSameSettings) return false
            val hasDataParamsSame = this.data.content == oldContent.data.content &&
                this.data.workName == oldContent.data.workName &&
                this.data.authors == oldContent.data.authors &&
                this.data.chapterName == oldContent.data.chapterName &&
                this.data.url == oldContent.data.url
            return hasDataParamsSame
        }

    /**
     * Every JavaScript interface is registered here before any page is loaded, because WebView
     * exposes injected objects only to pages loaded after registration.
     */
    init {
        setupWebSettings()
        setupWebViewClient()
        setupWebChromeClient()
        setupJavaScriptInterfaces()
    }

    /**
     * For example, changing only the background color fails isSameContent but passes
     * hasSameTextAndStyle, so the page is restyled without a reload. Changing the font size alters
     * fontSettings, which forces a full render.
     */
    override fun renderContent(content: Content, progress: Double, callback: (ReaderController.State) -> Unit) {
        if (content.isSameContent) {
            setProgress(progress)
            synchronized(this) {
                // If a previous full render has not finished, this call gives no callback.
                // Success(true) here, against Success(false) from onRenderCompleted, lets the
                // caller tell a reused page from a fresh load.
                if (rendered) callback(ReaderController.State.Success(true))
            }
        } else {
            if (content.hasSameTextAndStyle) {
                setProgress(progress)
                val textSettings = content.settings.textSettings
                setBackgroundColor(textSettings.backgroundColor)
                setColors(
                    getBackgroundColorHex(textSettings),
                    getTextColorHex(textSettings),
                    textSettings.isDark
                )
                setWithAnimation(textSettings.isAnimationEnabled)
                setJustification(getTextAlign(textSettings))
                synchronized(this) {
                    if (rendered) callback(ReaderController.State.Success(true))
                }
            } else {
                // Clearing the flag first makes every evaluateJs call a no-op until the new page
                // reports completion, so scripts meant for the new page never run against the old
                // one.
                synchronized(this) {
                    rendered = false
                }
                setBackgroundColor(content.settings.textSettings.backgroundColor)
                // Loading is delivered synchronously, before the HTML is built and before the load
                // is posted.
                callback(ReaderController.State.Loading)
                render(content, progress, callback)
                updateScrollBar(content.settings.textSettings.readerMode)
            }
        }

        // Stored on every path. During a full render, the block posted by onRenderCompleted reads
        // content later, so it sees this new value.
        this.content = content
        this.progress = progress
    }

    /**
     * Like the other script calls, this does nothing until the page has reported that rendering is
     * complete.
     */
    fun nextPage2() = evaluateJs("nextPage();")

    fun previousPage2() = evaluateJs("previousPage();")

    fun saveProgress() = evaluateJs("saveProgress();")

    /**
     * Scroll mode gets a 5-pixel scrollbar, and every other reader mode hides it by setting the
     * size to 0.
     */
    private fun updateScrollBar(readerMode: TextSettings.ReaderMode) {
        when (readerMode) {
            is TextSettings.ReaderMode.Scroll -> {
                setScrollBarSize(5)
            }
            else -> {
                setScrollBarSize(0)
            }
        }
    }

    /**
     * Each full render registers a fresh RenderJsInterface under the same name, replacing any
     * earlier one. The interface removes itself after its first onError or onRenderCompleted. The
     * font size is applied to the WebView settings before the HTML is built and loaded.
     */
    private fun render(content: Content, progress: Double, callback: (ReaderController.State) -> Unit) {
        val rji = RenderJsInterface(callback = callback)
        setFontSize(content.settings.textSettings.fontSettings.fontSize)
        addJavascriptInterface(rji, rji.interfaceName)
        val result = htmlBuilder.buildContentHtml(
            content = content,
            progress = progress,
            accessibilityStrings = mapOf(
                0 to context.getString(R.string.v),
                1 to context.getString(R.string.w)
            )
        )
        // Re-enables JavaScript timers in case they were paused, because WebView timer pausing is
        // global to the process.
        resumeTimers()
        post {
            // Posted so that the load runs on the view's message queue. The asset base URL lets
            // relative references in the built HTML resolve to files in the app's assets.
            loadDataWithBaseURL(
                "file:///android_asset/",
                /* data = */ result,
                /* mimeType = */ "text/html",
                /* encoding = */ "ru_RU",
                /* historyUrl = */ null
            )
        }
    }

    /**
     * The id is placed inside a double-quoted JavaScript string literal as it stands.
     */
    override fun goToChapter(id: String) = evaluateJs("""toParagraph("$id");""")

    /**
     * With autoStart, the query is sent after 100 ms instead of at once; the answer arrives later
     * through TTSSupportJSI, not as a return value.
     */
    override fun requestVisibleChapter(autoStart: Boolean, idHandler: (String) -> Unit) {
        this.idHandler = idHandler
        if (autoStart) postDelayed({ evaluateJs("getParagraphId();") }, 100)
        else evaluateJs("getParagraphId();")
    }

    override fun requestOffset(offsetHandler: (Double) -> Unit) {
        this.offsetHandler = offsetHandler
        evaluateJs("getOffsetForNextInfoMarkers();")
    }

    /**
     * Wraps the block in a lambda so that callers can pass a Kotlin function type to
     * View.postDelayed.
     */
    override fun postDelayed2(block: () -> Unit, time: Long) {
        postDelayed(
            { block() },
            time
        )
    }

    override fun selectChapter(id: String) = evaluateJs("""highlightTtsSpan("$id");""")

    override fun showOverlay(show: Boolean) = evaluateJs("changeNextChapterVisibility($show);")

    override fun release() = evaluateJs("cleanTtsHighlight();")

    /**
     * The value is stored even when the page is not rendered and the script is dropped, so
     * currentProgress still reports it.
     */
    override fun setProgress(progress: Double) {
        this@ReaderView.progress = progress
        evaluateJs(progressJs(progress = progress))
    }

    /**
     * needImportantForFont is passed the isDark setting by both callers, as a bare JavaScript
     * boolean.
     */
    private fun setColors(backgroundColor: String, fontColor: String, needImportantForFont: Boolean) =
        evaluateJs(
            """setColors('$backgroundColor', '$fontColor', $needImportantForFont);"""
        )

    /**
     * The second argument of each addJavascriptInterface call is the global object name that page
     * scripts call, so renaming one breaks the matching script.
     */
    private fun setupJavaScriptInterfaces() {
        val ttsSupportJavaScriptInterface = TTSSupportJSI(idHandler = { id ->
            idHandler?.invoke(id)
            idHandler = null
        })

        val progressBarUpdaterJSI = ProgressBarUpdaterJSI(
            onPageConfigChanged = { paragraphCount, selectedPage, totalPages ->
                onReaderConfigChangedListener?.onPageChanged(
                    paragraphCount,
                    selectedPage,
                    totalPages
                )
            },
            onScrollConfigChanged = { progress ->
                onReaderConfigChangedListener?.onPercentChanged(
                    progress
                )
            }
        )

        // Storing the page-reported progress keeps currentProgress in step with the reader's
        // actual position between renderContent calls.
        val jsProgressInterface = ProgressJSI(saveProgress = { paragraphVerticalOffsetPx, progress ->
            this.progress = progress
            onProgressChanged?.invoke(paragraphVerticalOffsetPx, progress)
        })

        val chapterNavigationJSI = ChapterNavigationJSI(
            onNextChapter = { chapterEventListener?.invoke(ChapterEvent.NEXT) },
            onPreviousChapter = { chapterEventListener?.invoke(ChapterEvent.PREVIOUS) }
        )

        // The flag is raised before the listener runs and is cleared only when the listener calls
        // back, so hasSomethingOverReader stays true while the image is open.
        val showImageJSI = ShowImageJSI(
            imageOpenedListener = {
                overReaderVisible = true
                imageOpenedListener?.invoke(it) {
                    overReaderVisible = false
                }
            }
        )

        val nextBookMarkersJSI = NextBookMarkersJSI { offset ->
            offsetHandler?.invoke(offset)
        }

        addJavascriptInterface(ttsSupportJavaScriptInterface, "TTSSupportJavaScriptInterface")
        addJavascriptInterface(jsProgressInterface, "ProgressJavaScriptInterface")
        addJavascriptInterface(progressBarUpdaterJSI, "ProgressBarUpdaterJavaScriptInterface")
        addJavascriptInterface(
            DeviceSizeJSI(this),
            "DeviceSizeJavaScriptInterface"
        )
        addJavascriptInterface(chapterNavigationJSI, "ChapterNavigationJavaScriptInterface")
        addJavascriptInterface(showImageJSI, "ShowImageJavaScriptInterface")
        addJavascriptInterface(nextBookMarkersJSI, "NextBookMarkersJavaScriptInterface")
    }

    private fun setupWebChromeClient() {
        // Logs every console message at debug level. WARNING and ERROR messages are also reported
        // as a ReaderWebViewConsoleException, so they are recorded as errors with source and line.
        // The result still comes from the default implementation.
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage == null) return false
                Napier.d("${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()}")
                if (consoleMessage.messageLevel() in consoleLevels) {
                    Napier.e(
                        message = "",
                        throwable = ReaderWebViewConsoleException(
                            level = consoleMessage.messageLevel(),
                            lineNumber = consoleMessage.lineNumber(),
                            sourceId = consoleMessage.sourceId(),
                            message = consoleMessage.message()
                        )
                    )
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    private fun setupWebViewClient() {
        webViewClient = ReaderWebClient(
            context = context,
            imageLoader = imageLoader,
            uriHelper = uriHelper,
            dialogListener = this
        )
    }

    /**
     * File and content access are enabled for the page, but file URLs get no cross-origin or
     * universal access. Mixed content is always allowed.
     */
    private fun setupWebSettings() = settings.apply {
        allowFileAccess = true
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        allowFileAccessFromFileURLs = false
        allowContentAccess = true
        allowUniversalAccessFromFileURLs = false
        builtInZoomControls = false
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT
        loadsImagesAutomatically = true
        mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // Automatic darkening is turned off so the WebView does not recolor text; the reader
        // applies its own colors through setColors. ALGORITHMIC_DARKENING is used from API 29 when
        // supported, FORCE_DARK otherwise.
        // A WebView that reports the feature yet lacks it (Robolectric's) keeps its default.
        runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, false)
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_OFF)
        }
        }
    }

    /**
     * All four size settings get the same value, so the WebView's minimum sizes cannot enlarge or
     * shrink text away from the chosen size.
     */
    private fun setFontSize(fontSize: Int) = settings.apply {
        defaultFontSize = fontSize
        minimumFontSize = fontSize
        defaultFixedFontSize = fontSize
        minimumLogicalFontSize = fontSize
    }

    private fun setJustification(justification: String) = evaluateJs("setJustification('$justification');")

    private fun setWithAnimation(withAnimation: Boolean) =
        evaluateJs("setWithAnimation($withAnimation);")

    /**
     * Runs the script in the current page through a javascript: URL. While rendered is false, the
     * call is dropped silently rather than queued.
     */
    private fun evaluateJs(jsCode: String) {
        synchronized(this@ReaderView) {
            if (rendered) loadUrl("javascript:$jsCode")
        }
    }

    /**
     * Inner class so that it can read content and rendered and post to the enclosing view; one
     * instance serves exactly one full render.
     */
    inner class RenderJsInterface(
        private val callback: (ReaderController.State) -> Unit
    ) {
        val interfaceName: String = "RenderJsInterface"

        /**
         * JavaScript interface methods are called on a WebView background thread, so the work is
         * posted to the UI thread. rendered stays false after an error.
         */
        @JavascriptInterface
        fun onError(message: String) {
            this@ReaderView.post {
                callback.invoke(ReaderController.State.Error(message))
                this@ReaderView.removeJavascriptInterface(interfaceName)
            }
        }

        @JavascriptInterface
        fun onRenderCompleted() {
            // Checking under the lock makes only the first completion act on the page. rendered is
            // set inside the lock before the posted block runs, so that block's setJustification
            // and setColors calls pass the evaluateJs gate.
            synchronized(this@ReaderView) {
                if (rendered.not()) {
                    this@ReaderView.post {
                        content?.let {
                            setJustification(getTextAlign(it.settings.textSettings))
                            setColors(
                                backgroundColor = getBackgroundColorHex(it.settings.textSettings),
                                fontColor = getTextColorHex(it.settings.textSettings),
                                needImportantForFont = it.settings.textSettings.isDark
                            )
                        }
                        callback.invoke(ReaderController.State.Success(false))
                        this@ReaderView.removeJavascriptInterface(interfaceName)
                    }
                    rendered = true
                }
            }
        }
    }

    companion object {
        /**
         * Console levels that are escalated from a debug log to an error report with an exception.
         */
        private val consoleLevels = listOf(
            ConsoleMessage.MessageLevel.WARNING,
            ConsoleMessage.MessageLevel.ERROR
        )

        /**
         * Formats the number with Kotlin's Double toString, such as 0.5, as the argument of the
         * page's setProgress.
         */
        private fun progressJs(progress: Double) =
            """setProgress($progress)"""
    }

    /**
     * A dialog sets the overlay flag. If after one second the activity still has window focus, no
     * dialog appeared, so the flag is cleared. If there is no activity, the flag stays until
     * onCancelled.
     */
    override fun onShown() {
        overReaderVisible = true
        postDelayed2(
            {
                val activity = this@ReaderView.context.getActivity() ?: return@postDelayed2
                if (activity.hasWindowFocus()) {
                    overReaderVisible = false
                }
            },
            1000
        )
    }

    override fun onCancelled() {
        overReaderVisible = false
    }

    /**
     * A null url is ignored, and so is any url when no click listener is set.
     */
    override fun openUrl(url: Uri?) {
        url?.let { urlClickListener?.invoke(it) }
    }

    /**
     * Carries the console message's level, line, source and text, so Napier.e can log them as a
     * throwable.
     */
    class ReaderWebViewConsoleException(
        level: ConsoleMessage.MessageLevel,
        lineNumber: Int,
        sourceId: String,
        message: String
    ) : WebViewConsoleException(level, lineNumber, sourceId, message)
}
