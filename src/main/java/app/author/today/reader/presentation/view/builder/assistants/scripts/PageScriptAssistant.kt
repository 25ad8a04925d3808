/*
 * Builds the inline JavaScript for paginated reading and writes it into the HTML head through
 * kotlinx.html. The writer joins several parts: globals, the shared progress functions, padding
 * and recalculation functions, and an initPageReader function whose body adds the end marker, sets
 * the sizes, attaches a MutationObserver and binds a knockout view model. The view model turns
 * text settings and window size into a CSS multi-column style. Attribute changes on .container
 * make the observer call recalculatePages, which recounts pages and moves back to currentProgress.
 * Window resize and load events call recalculate, and its body depends on the WebView version.
 */
package app.author.today.reader.presentation.view.builder.assistants.scripts

import app.author.today.reader.domain.entity.TextSettings
import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * Kotlin values are written into the script as JavaScript literals. A progress of 0.5 prints as
 * 0.5, and the animation flag prints as true or false. pageWidth, pageHeight and step stay 0 until
 * initialSizeScript or setSizes assigns them. viewModel stays null until the view model is built,
 * and setSizes checks for that.
 */
internal fun pageVariablesScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double
) =
        """
                    var chapterId = $chapterId;
                    var currentMode = "page";
                    var currentProgress = $progress
                    var currentPage = 1;                    
                    var scrollWithAnimation = ${textSettings.isAnimationEnabled};
                    var pageCount = 1;
                    var pageWidth = 0;
                    var pageHeight = 0;
                    var step = 0;
                    var viewModel = null;
                    """

internal fun pagePaddingScript() =
        paddingFunctionsScript()

internal fun pageRecalculationScript() =
        recalculationScript()

/**
 * This runs inside initPageReader before the view model is created, so the pageWidth and
 * pageHeight observables start with real window sizes. step mirrors pageWidth, the same way
 * setSizes sets it.
 */
private fun initialSizeScript() =
        """
                    pageWidth = getWindowWidth();
                    pageHeight = getWindowHeight();
                    
                    step = pageWidth;
                    """

/**
 * Only attribute changes on .container are observed, not child or text changes. Each one calls
 * recalculatePages.
 */
private fun observerScript() =
        """
                var target = document.querySelector('.container');

                var observer = new MutationObserver(recalculatePages);

                observer.observe(target, {
                    attributes: true
                })
                """

/**
 * Appends a span with id the-end to the last child of .container, so the end of the chapter text
 * has an addressable element.
 */
internal fun endMarkerScript() =
        """
                    var endMarker = "<span id=\"the-end\">&#8291;</span>";
                    $(".container").children().last().append(endMarker);
                    """

/**
 * Reports 1 minus the top offset of whichever marker is higher, divided by the window height. For
 * example, with the start marker at 200, the end marker at 600 and a height of 800, the branch
 * picks 200 and reports 0.75.
 */
internal fun pageNextInfoMarkersScript() =
        """
            function getOffsetForNextInfoMarkers() {
                var lastMarkerOffset = $("#next-book-info-marker-end").offset().top;
                var firstMarkerOffset = $("#next-book-info-marker-start").offset().top;
                var height = getWindowHeight();
                if (lastMarkerOffset > firstMarkerOffset) {
                    NextBookMarkersJavaScriptInterface.handle(1 - firstMarkerOffset / height);
                } else {
                    NextBookMarkersJavaScriptInterface.handle(1 - lastMarkerOffset / height);
                }
            }
"""

/**
 * In page mode only the left and top edges get padding. textHeight subtracts the vertical padding
 * twice.
 */
private fun paddingFunctionsScript() =
        """
                    function setPaddingHorizontal(value) {
                        $('body').css({"padding-left": value + "px"});
                    }
                    
                    function setPaddingVertical(value) {
                        $('body').css({"padding-top": value + "px"});
                    }
                    """

/**
 * countPages must run before setPageWithProgress, so the stored progress maps onto the new page
 * count. setSizes does nothing until viewModel exists. After that, it pushes the new window sizes
 * into the observables, which recomputes textWidth, textHeight and textContainerStyle.
 */
private fun recalculationScript() =
        """
     function recalculatePages() {
         androidConsole("ИЗМЕНЕНИЕ АТТРИБУТОВ");
         countPages();
         
         setPageWithProgress(currentProgress);
         updatePageProgressBar();
         onRenderComplete();
     };
                 
    function setSizes() { 
        androidConsole("ИЗМЕНЕНИЕ РАЗМЕРОВ!");
                     
        if (viewModel !== null) {
            pageWidth = getWindowWidth();
            viewModel.pageWidth(pageWidth);
                          
            pageHeight = getWindowHeight();
            viewModel.pageHeight(pageHeight);
                          
            step = pageWidth;
        }
    }
"""

/**
 * A lineHeight of 150 becomes 1.5 em. A horizontal margin of 0 or less becomes 1. The cast to Page
 * holds when this is reached through writeReaderScript, which checks the mode first. Worked
 * example: pageWidth 1080, columnsCount 2 and padding 16 give pageGap 32 and textWidth 1080 / 2 -
 * 32 = 508. pageHeight 1920 with a vertical margin of 24 gives textHeight 1872. Each recompute of
 * textContainerStyle also rewrites the body padding as a side effect.
 */
private fun viewModelScript(
        textSettings: TextSettings
) =
        """
                function PageViewModel() {
                    androidConsole("ИНИЦИАЛИЗАЦИЯ VIEW-MODEL");
                    var self = this;
                    
                    self.fontSize = ko.observable(${textSettings.fontSettings.fontSize});
                    self.lineHeight = ko.observable(${textSettings.lineHeight.toFloat() / 100});
                    self.paddingHorizontal = ko.observable(${textSettings.marginHorizontal.takeIf { it > 0 } ?: 1});
                    self.paddingVertical = ko.observable(${(textSettings.readerMode as TextSettings.ReaderMode.Page).verticalMargin});
                    
                    self.pageWidth = ko.observable(pageWidth);
                    self.pageHeight = ko.observable(pageHeight);
                    
                    
                    self.pageGap = ko.computed(function () {
                        return self.paddingHorizontal() * 2;
                    });
                    
                    self.textWidth = ko.computed(function () {
                        return self.pageWidth() / ${textSettings.columnsCount} - self.pageGap();
                    });
                    
                    self.textHeight = ko.computed(function () {
                        return self.pageHeight() - self.paddingVertical() * 2;
                    });
                    
                    self.textContainerStyle = ko.computed(function () {
                    
                    setPaddingVertical(self.paddingVertical());
                    setPaddingHorizontal(self.paddingHorizontal());
                    
                    return "height: " + self.textHeight() + "px; \n" +
                    
                        "min-width:" + self.textWidth() + "px; \n" +
                        "max-width: " + self.textWidth() + "px; \n" +
 
                        "-webkit-column-width: " + self.textWidth() + "px;\n" +
                        "-moz-column-width: " + self.textWidth() + "px; \n" +
                        "column-width: " + self.textWidth() + "px; \n" +
                    
                        "-webkit-column-gap: " + self.pageGap() + "px; \n" +
                        "-moz-column-gap: " + self.pageGap() + "px; \n" +
                        "column-gap: " + self.pageGap() + "px; \n" +
                    
                        "line-height: " + self.lineHeight() + "em !important; \n" +
                        "font-size: " + self.fontSize() + "px; \n"
                    })
                }
                    
                viewModel = new PageViewModel();
                ko.applyBindings(viewModel);
                """

/**
 * The order matters here. Sizes are set before the view model so the observables start from the
 * window size. The observer is attached before ko.applyBindings, so attribute writes made by the
 * first binding already reach recalculatePages.
 */
private fun initialPageScripts(textSettings: TextSettings) =
        endMarkerScript() +
        initialSizeScript() +
        observerScript() +
        viewModelScript(textSettings)

/**
 * Above WebView version 57, initialisation waits for document.fonts.ready, so page layout uses the
 * loaded fonts. Older versions wait for jQuery's document ready instead. initPageReader is only
 * defined in this script and is not called here.
 */
internal fun HEAD.writePageReaderScript(
        textSettings: TextSettings,
        chapterId: Int,
        progress: Double,
        webViewVersion: Int
) {
        // Newer WebView versions wait for the fonts to be loaded before initialising
        val initialScript = if (webViewVersion > 57) {
                """
        function initPageReader() {
              androidConsole("НАЧАЛО ИНИЗИЦАЛИЗАЦИИ РИДЕРА");
              document.fonts.ready.then(function() {
                     androidConsole("ШРИФТЫ ЗАГРУЖЕНЫ");
                     ${initialPageScripts(textSettings)}
              });
        };
        """
        } else {
                """
        function initPageReader() {
               androidConsole("НАЧАЛО ИНИЗИЦАЛИЗАЦИИ РИДЕРА");
               $(document).ready(function() {
                     androidConsole("ON LOAD");
                     ${initialPageScripts(textSettings)}
               })
        };
        """
        }

        // Above version 57, recalculate only updates sizes, and page recounting comes through the
        // observer. Older versions also call recalculatePages directly.
        val recalculationScript = if (webViewVersion > 57) {
                """
            function recalculate() {
                setSizes();
            }
        """
        } else {
                """
            function recalculate() {
                setSizes();
                recalculatePages();
            }
        """
        }

        script {

                // unsafe writes the text raw, so quotes and angle brackets in the JavaScript are
                // not HTML-escaped. The resize and load handlers are registered at the end, after
                // every function they call has been declared.
                unsafe {
                        +"""
                    ${saveProgressScript()}
                    ${imageClickScript()}
                    ${pageVariablesScript(textSettings, chapterId, progress)}
                    ${setProgressScript()}
                    ${pagePaddingScript()}
                    ${pageRecalculationScript()}
                    ${pageNextInfoMarkersScript()}
                    $recalculationScript
                    $initialScript

                    $(window).on("resize", recalculate);
                    $(window).on("load", recalculate);
                    
                """
                }
        }
}
