/*
 * Builds the inline JavaScript for continuous scroll reading and writes it into the HTML head. The
 * writer joins globals, the shared progress functions, two-sided padding functions, a next-chapter
 * visibility toggle and a next-book marker reporter. It then adds a resize handler and an
 * initScrollReader function. initScrollReader attaches a MutationObserver, binds a knockout view
 * model and wires the chapter navigation buttons. On each attribute change of .container, the
 * observer reapplies currentProgress, and a second later it adds the scroll callback once, guarded
 * by scrollCallbackAdded.
 */
package app.author.today.reader.presentation.view.builder.assistants.scripts

import app.author.today.reader.domain.entity.TextSettings
import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * Delegates to chapterVariablesScript, which sets currentMode to "scroll" for the shared
 * functions.
 */
internal fun scrollVariablesScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double
) =
        chapterVariablesScript(
                textSettings = textSettings,
                chapterId = chapterId,
                progress = progress
        )

internal fun scrollPaddingScript() =
        paddingFunctionsScript()

/**
 * jQuery show and hide act on every element with the goNextChapter class at the time of the call.
 */
private fun nextChapterVisibilityScript() =
        """
                    function changeNextChapterVisibility(visible) {
                        if (visible) {
                            $('.goNextChapter').show();
                        } else {
                            $('.goNextChapter').hide();
                        }
                    };
                    """

/**
 * Every attribute change schedules a timeout, but the flag is checked when the timeout fires. Only
 * the first one to run calls addScrollCallback, and later ones skip it. onRenderComplete runs
 * immediately, before that one-second delay ends.
 */
private fun scrollObserverScript() =
        """
                    var target = document.querySelector('.container');

                    var callback = function () {
                        androidConsole("ИЗМЕНЕНИЕ АТТРИБУТОВ");
                        setScrollProgress(currentProgress);
                        updateScrollProgressBar(currentProgress);
                        
                        setTimeout(
                            function() {
                                if (!scrollCallbackAdded) {
                                     addScrollCallback();
                                     scrollCallbackAdded = true;
                                     androidConsole("СКОЛЛ-КОЛЛБЭК ДОБАВЛЕН");
                                }
                            }, 1000);                        

                        onRenderComplete();
                    };
                
                    var observer = new MutationObserver(callback);
                
                    observer.observe(target, {
                        attributes: true
                    });
                    """

/**
 * Handlers are bound during initialisation, so only buttons already in the DOM then get them.
 */
private fun chapterNavigationScript() =
        """
                    $(".goPreviousChapter").on('click', function(e) {
                        goPreviousChapter();
                    });
                    
                    $(".goNextChapter").on('click', function(e) {
                        goNextChapter();
                    });
                    """

/**
 * Reports how far the start marker has risen past the bottom of the viewport, in viewport heights.
 * With the marker at 5000, scrollY at 4400 and a height of 800, the result is (4400 + 800 - 5000)
 * / 800 = 0.25. The value is negative while the marker is still below the visible area.
 */
internal fun scrollNextInfoMarkersScript() =
        """
            function getOffsetForNextInfoMarkers() {
                var markerOffset = $("#next-book-info-marker-start").offset().top;
                var height = getWindowHeight();
                var scrollOffset = window.scrollY;
                
                NextBookMarkersJavaScriptInterface.handle((scrollOffset + height - markerOffset) / height);
            }
"""

internal fun nextChapterScript() =
        nextChapterVisibilityScript()

/**
 * Unlike page mode, both opposite edges are padded here.
 */
private fun paddingFunctionsScript() =
        """
                    function setPaddingHorizontal(value) {
                        $('body').css({"padding-left": value + "px"}).css({"padding-right": value + "px"});
                    }
                    
                    function setPaddingVertical(value) {
                        $('body').css({"padding-top": value + "px"}).css({"padding-bottom": value + "px"});
                    }
                    """

/**
 * scrollCallbackAdded starts false so that the observer callback adds the scroll callback exactly
 * once.
 */
private fun chapterVariablesScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double
) =
        """
                    var chapterId = $chapterId;
                    var currentMode = "scroll";
                    var currentProgress = $progress;
                    var isScrolling;
                    var scrollCallbackAdded = false;
                    
                    var scrollWithAnimation = ${textSettings.isAnimationEnabled};
                    var viewModel = null;
                    """

/**
 * The margin is used as given, without the minimum of 1 applied in page mode. A lineHeight of 150
 * yields 1.5 em. Computing textContainerStyle also sets body padding as a side effect.
 */
private fun viewModelScript(textSettings: TextSettings) =
        """
                    function ScrollViewModel() {
                        const self = this;
                        
                        self.fontSize = ko.observable(${textSettings.fontSettings.fontSize});
                        self.lineHeight = ko.observable(${textSettings.lineHeight.toFloat() / 100});
                        self.paddingHorizontal = ko.observable(${textSettings.marginHorizontal});
                        self.paddingVertical = ko.observable(${textSettings.marginHorizontal});
                        
                        self.textContainerStyle = ko.computed(function () {
                            
                            setPaddingVertical(self.paddingVertical());
                            setPaddingHorizontal(self.paddingHorizontal());
                            
                            return "line-height:" + self.lineHeight() + "em; \n";
                        });
                    }
                    
                    viewModel = new ScrollViewModel();
                    ko.applyBindings(viewModel);
                    """

/**
 * The observer is attached before ko.applyBindings, so the first binding's attribute writes
 * already trigger the progress restore. Navigation handlers are bound last.
 */
private fun initialScrollScripts(textSettings: TextSettings) =
        scrollObserverScript() +
        viewModelScript(textSettings) +
        chapterNavigationScript()

internal fun HEAD.writeScrollReaderScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double,
        webViewVersion: Int
) {

        // Above WebView version 57, initialisation waits for document.fonts.ready. Older versions
        // run the init scripts directly when initScrollReader is called, without the
        // document-ready wait used in page mode.
        val initialScript = if(webViewVersion > 57) {
            """
        function initScrollReader() {
              androidConsole("НАЧАЛО ИНИЗИЦАЛИЗАЦИИ РИДЕРА");
              document.fonts.ready.then(function () {
                     androidConsole("ШРИФТЫ ЗАГРУЖЕНЫ");
                     ${initialScrollScripts(textSettings)}
              });
        };
        """
        } else {
            """
        function initScrollReader() {
              androidConsole("НАЧАЛО ИНИЗИЦАЛИЗАЦИИ РИДЕРА");
              ${initialScrollScripts(textSettings)}
        };
        """
        }
        // unsafe inserts the JavaScript raw. The resize handler reapplies currentProgress so the
        // reading position follows the relayout.
        script {

                unsafe {
                        +"""
                ${saveProgressScript()}  
                ${imageClickScript()}
                ${scrollVariablesScript(textSettings, chapterId, progress)} 
                ${setProgressScript()} 
                ${scrollPaddingScript()} 
                ${nextChapterScript()}
                ${scrollNextInfoMarkersScript()}
                
                $(window).on("resize", function() { 
                     androidConsole("ИЗМЕНЕНИЕ РАЗМЕРОВ!");
                     setScrollProgress(currentProgress);
                });

                $initialScript
                 """
                }
        }
}
