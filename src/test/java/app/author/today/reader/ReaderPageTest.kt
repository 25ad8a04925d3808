/*
 * Checks the HTML that ReaderHtmlBuilderImpl renders for one chapter under Robolectric, and the
 * colour helpers the page takes its colours from. The content helper builds one fixed chapter and
 * varies only the reader mode, the neighbouring chapter ids, the next-book flag and hyphenation,
 * so each test isolates one switch. The assertions look for substrings and regexes in the returned
 * string rather than parsing the markup. Renaming an id, a class or an asset path in the builder
 * therefore breaks these tests.
 */
package app.author.today.reader

import android.app.Application
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.entity.content.ContentData
import app.author.today.reader.presentation.view.builder.ReaderHtmlBuilderImpl
import app.author.today.reader.presentation.view.builder.assistants.getBackgroundColorHex
import app.author.today.reader.presentation.view.builder.assistants.getTextColorHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderPageTest {

    /**
     * JUnit makes a new test-class instance per test method, so every test gets a fresh builder;
     * the asset test makes its own with a different second argument.
     */
    private val builder = ReaderHtmlBuilderImpl(RuntimeEnvironment.getApplication(), 1)

    /**
     * A null prev marks the first chapter and a null next the last; the scroll test's button
     * assertions depend on this. Everything else is fixed, so the expected strings (work name,
     * comma-joined authors, chapter name, body paragraph) are known in advance.
     */
    private fun content(mode: TextSettings.ReaderMode, prev: Int?, next: Int?, showNextBook: Boolean = false, hyphenated: Boolean = false) = Content(
        ContentData(
            workId = 9, chapterId = 2, workName = "Work", coverUrl = null, chapterName = "Chapter two",
            authors = listOf("Anna", "Boris"), content = "<p>Hello reader</p>", currentChapterOrder = 2,
            chapterSizes = listOf(100, 100), nextChapterId = next, prevChapterId = prev, url = null,
            ttsAvailable = true, enableRedLine = true, isFinished = true, showNextBookInfo = showNextBook,
        ),
        Settings(TextSettings(readerMode = mode, isHyphenated = hyphenated), ScreenSettings()),
    )

    @Test
    fun pageModeBuildsTitleTextAndNextBookMarkersWithoutScrollButtons() {
        // Page mode on the last chapter (prev 1, next null), with next-book info on, progress 0.5
        // and no strings map.
        val html = builder.buildContentHtml(content(TextSettings.ReaderMode.Page(), 1, null, showNextBook = true), 0.5, emptyMap())
        assertTrue(html.contains("Work"))
        assertTrue(html.contains("Anna, Boris"))
        assertTrue(html.contains("Chapter two"))
        assertTrue(html.contains("<p>Hello reader</p>"))
        // In page mode the next-book marker and the scroll-blocking script must be present, while
        // the chapter navigation buttons, checked below, must be absent.
        assertTrue(html.contains("id=\"next-book-info-marker-start\""))
        assertTrue(html.contains("page-reader-scroll-blocking"))
        assertFalse(html.contains("class=\"goNextChapter\""))
        assertFalse(html.contains("class=\"goPreviousChapter\""))
    }

    @Test
    fun scrollModeAddsChapterButtonsAndHidesNextOnLastChapter() {
        // Scroll mode on the last chapter. The index-to-string map is passed as the third
        // argument, and showNextBook keeps its default false, so no next-book marker is expected.
        val last = builder.buildContentHtml(content(TextSettings.ReaderMode.Scroll, 1, null), 0.0, mapOf(0 to "next", 1 to "prev"))
        assertTrue(last.contains("class=\"goPreviousChapter\""))
        // The next button is still emitted but flagged hidden; the regex lets any attributes sit
        // between the class value's closing quote and hidden, as long as no > closes the tag
        // first.
        assertTrue(Regex("goNextChapter\"[^>]*hidden").containsMatchIn(last))
        assertFalse(last.contains("id=\"next-book-info-marker-start\""))

        // First chapter: with no previous id there is no previous button, and next id 3 leaves the
        // next button visible.
        val first = builder.buildContentHtml(content(TextSettings.ReaderMode.Scroll, null, 3), 0.0, emptyMap())
        assertFalse(first.contains("class=\"goPreviousChapter\""))
        assertFalse(Regex("goNextChapter\"[^>]*hidden").containsMatchIn(first))
    }

    @Test
    fun everyAssetThePageNamesIsPackaged() {
        val app = RuntimeEnvironment.getApplication()
        // Both reader modes are rendered with hyphenation on, so the set of referenced assets
        // covers scripts that only one mode names.
        val hyphenated = ReaderHtmlBuilderImpl(app, 100)
        val pages = listOf(TextSettings.ReaderMode.Page(), TextSettings.ReaderMode.Scroll).map {
            hyphenated.buildContentHtml(content(it, 1, 3, hyphenated = true), 0.0, emptyMap())
        }
        // Captures the path after either WebView asset prefix, up to a quote, a parenthesis or
        // whitespace; the set keeps each asset once.
        val named = pages.flatMap { Regex("(?:https://appassets\\.androidplatform\\.net/assets/|file:///android_asset/)([^\"')\\s]+)").findAll(it).map { m -> m.groupValues[1] } }.toSet()
        // Requiring these names guards against the regex matching nothing, which would let the
        // packaging loop below pass on an empty set.
        assertTrue(named.containsAll(listOf("libs/jquery-3.7.0.min.js", "hyphenopoly/Hyphenopoly_Loader.js", "managers/page/page-reader-scroll-blocking.js", "images/chapter-arrow.svg")))
        // the loader loads Hyphenopoly.js and the patterns of the language the page requires beside itself
        for (asset in named + listOf("hyphenopoly/Hyphenopoly.js", "hyphenopoly/patterns/ru.wasm")) {
            // Opening an asset and reading one byte proves it is packaged; runCatching turns a
            // missing file's exception into false, and the asset name becomes the failure message.
            assertTrue(asset, runCatching { app.assets.open(asset).use { it.read() } >= 0 }.getOrDefault(false))
        }
    }

    @Test
    fun customColoursOverrideTheSchemeInPageColours() {
        // The expected hex strings below match the second value of each ColorPair.
        val custom = TextSettings.CustomColorScheme(
            fontColor = TextSettings.CustomColorScheme.ColorPair(0, 0xFF112233.toInt()),
            backgroundColor = TextSettings.CustomColorScheme.ColorPair(0, 0xFF445566.toInt()),
        )
        val settings = TextSettings(isCustomColorSchemeSelected = true, customColorScheme = custom)
        // The alpha byte is dropped: 0xFF445566 yields "#445566".
        assertEquals("#445566", getBackgroundColorHex(settings))
        assertEquals("#112233", getTextColorHex(settings))
        val scheme = TextSettings()
        // Without a custom scheme the colour comes from defaultColorScheme; the 0xFFFFFF mask
        // strips alpha and %06X pads to six uppercase digits, so 0xFF0A0B0C would give "#0A0B0C".
        assertEquals("#%06X".format(scheme.defaultColorScheme.backgroundColor and 0xFFFFFF), getBackgroundColorHex(scheme))
    }
}
