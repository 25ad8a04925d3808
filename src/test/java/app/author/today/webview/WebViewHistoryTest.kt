/*
 * Tests the reading-history list shown on the offline page: binding, cover choice, click routing
 * and diffing. HistoryAdapter gets a fake ImageLoader that only records the URIs passed to load,
 * and a function that maps a work id to a local cover File. The test creates and binds the view
 * holders itself, so their order and the order of loads follow the list positions. A click on a
 * row goes to onWorkClick and a long click to onWorkDialog, each with that row's work id.
 */
package app.author.today.webview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_shared_entities.entity.history.HistoryItem
import app.author.today.webview.presentation.view.adapter.HistoryAdapter
import app.author.today.webview.presentation.view.adapter.HistoryDiffCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The offline page's reading history: items shown with their cover and badge, clicks routed by work id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewHistoryTest {

    /**
     * Each URI given to load, in bind order.
     */
    private val loaded = mutableListOf<String?>()

    /**
     * Only load records anything; every other member returns Unit or null.
     */
    private val imageLoader = object : ImageLoader {
        override fun request(builder: ImageLoader.RequestBuilder.() -> Unit) = Unit
        override suspend fun loadBitmap(imageUrl: String?, width: Int, height: Int): Bitmap? = null
        override suspend fun loadAll(uriList: List<Pair<String?, File>>) = Unit
        override fun load(target: ImageView, uri: String?, fallback: Int, placeholder: Int, error: Int, withDownsample: Boolean) {
            loaded += uri
        }
        override suspend fun loadWithErrorCallback(imageUrl: String, onError: () -> Drawable?): Bitmap? = null
        override fun configureCacheFile(persistenceCacheFile: File, cacheIfUnExist: Boolean, builder: ImageLoader.RequestBuilder.() -> Unit) = Unit
        override fun clear(target: ImageView) = Unit
    }

    /**
     * Builds the cover URL from the work id, so the expected remote URI can be read off the id
     * (work 1 gives cover1.jpg).
     */
    private fun item(workId: Int, title: String = "Work $workId", available: Boolean = true) =
        HistoryItem(1, workId, title, "https://site/cover$workId.jpg", "Author", null, available)

    @Test
    fun historyItemsShowTheirCoverAndBadgeAndRouteClicksByWorkId() {
        // A real file on disk that the mapping returns for work 2; every other id maps to an
        // absent file in the same directory.
        val saved = File.createTempFile("cover", ".jpg")
        val adapter = HistoryAdapter(HistoryDiffCallback, imageLoader) { workId ->
            if (workId == 2) saved else File(saved.parentFile, "absent-$workId.jpg")
        }
        val clicked = mutableListOf<Int>()
        val asked = mutableListOf<Int>()
        adapter.onWorkClick { clicked += it }
        adapter.onWorkDialog { asked += it }
        // Work 2 is marked unavailable, which is the case that shows the badge.
        adapter.submitList(listOf(item(1), item(2, available = false)))
        assertEquals(2, adapter.itemCount)

        // Gives the inflater a Material theme for the row layout.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val parent = FrameLayout(context)
        // One holder for each position, bound right after it is created, so loaded lists covers in
        // position order.
        val holders = (0..1).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }

        assertEquals("Work 1", holders[0].binding.titleText.text.toString())
        assertEquals(View.GONE, holders[0].binding.badgeContainer.visibility)
        assertEquals(View.VISIBLE, holders[1].binding.badgeContainer.visibility)
        // No downloaded cover: the remote one; a downloaded cover wins over the remote one.
        assertEquals(listOf("https://site/cover1.jpg", saved.toURI().toString()), loaded)

        // The click on position 1 sends work 2 to onWorkClick. The long click on position 0 sends
        // work 1 to onWorkDialog, and neither callback receives the other's event.
        holders[1].itemView.performClick()
        holders[0].itemView.performLongClick()
        assertEquals(listOf(2), clicked)
        assertEquals(listOf(1), asked)
        saved.delete()
    }

    @Test
    fun diffMatchesItemsByWorkAndSeesChangedContent() {
        // Identity follows the work id alone, while content equality also compares the title.
        assertTrue(HistoryDiffCallback.areItemsTheSame(item(1), item(1, title = "Renamed")))
        assertFalse(HistoryDiffCallback.areContentsTheSame(item(1), item(1, title = "Renamed")))
        assertFalse(HistoryDiffCallback.areItemsTheSame(item(1), item(2)))
    }
}
