package app.author.today.widgets

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView
import app.author.today.widgets.app.author.today.widgets.recycler.adapters.HierarchicalAdapter
import app.author.today.widgets.app.author.today.widgets.recycler.adapters.HierarchicalEnterAnimator
import app.author.today.widgets.app.author.today.widgets.recycler.adapters.HierarchicalExitAnimator
import app.author.today.widgets.button_icon_count.IconCountButton
import app.author.today.widgets.databinding.ItemSpinnerStatusBinding
import app.author.today.widgets.decorations.BookLabelsDecoration
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView.Genre
import app.author.today.widgets.error_action_button.ErrorActionButton
import com.google.android.material.chip.Chip
import app.author.today.widgets.layout.ErrorState
import app.author.today.widgets.layout.StateLayout
import app.author.today.widgets.layout.StateLinearLayout
import app.author.today.widgets.price.PriceBlockView
import app.author.today.widgets.price.PriceBlockView.PriceState
import app.author.today.widgets.spinners.StatusSpinnerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetsTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )
    private val layout = StateLinearLayout(context)
    private val list = View(context).apply { id = View.generateViewId() }
    private val header = View(context).apply { id = View.generateViewId() }

    init {
        layout.addView(header)
        layout.addView(list)
    }

    /** Loading hides the content (or keeps its space), content brings it back except the skipped ids. */
    @Test
    fun loadingAndContentToggleTheContentChildren() {
        layout.showLoading(header.id)
        assertEquals(StateLayout.State.Loading, layout.currentState)
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, header.visibility)

        layout.showLoadingKeepingSize()
        assertEquals(View.INVISIBLE, list.visibility)

        layout.setLoadingMessage("Загрузка")
        layout.showContent()
        assertEquals(StateLayout.State.Content, layout.currentState)
        assertEquals(View.VISIBLE, list.visibility)
        // Only the two content children stay visible: the loading view is hidden again
        assertEquals(2, (0 until layout.childCount).count { layout.getChildAt(it).visibility == View.VISIBLE })
    }

    /** The error view shows the message and only the buttons that have an action, wired to it. */
    @Test
    fun errorShowsTheMessageAndTheButtonsWithActions() {
        var retried = 0
        val error = ErrorState(
            "Нет данных", ErrorState.ErrorType.SimpleError,
            mapOf(
                R.id.B to ErrorActionButton(null, true, null),
                R.id.H to ErrorActionButton("Повторить", true) { retried++ },
                R.id.l0 to ErrorActionButton.EMPTY,
            )
        )
        layout.showError(error)

        assertEquals(StateLayout.State.Error, layout.currentState)
        assertEquals(View.GONE, list.visibility)
        assertEquals("Нет данных", layout.findViewById<TextView>(R.id.y).text.toString())
        assertEquals(View.GONE, layout.findViewById<View>(R.id.B).visibility)
        assertEquals(View.GONE, layout.findViewById<View>(R.id.l0).visibility)
        val retry = layout.findViewById<Button>(R.id.H)
        assertEquals("Повторить", retry.text.toString())
        retry.performClick()
        assertEquals(1, retried)

        layout.showContent()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, (layout.findViewById<View>(R.id.y).parent as View).visibility)
    }

    /** A suspended sale and a free book win over a purchase; the rest depends on finished and discount. */
    @Test
    fun priceStateFollowsTheWorkAndShowsTheDiscountedSum() {
        assertEquals(PriceState.SalesSuspended, PriceState.fromValues(true, true, 0.0, null, salesSuspended = true))
        assertEquals(PriceState.Free, PriceState.fromValues(true, true, 0.0, null, false))
        assertEquals(PriceState.Purchased, PriceState.fromValues(true, true, 100.0, 20.0, false))
        assertTrue(PriceState.fromValues(false, true, 100.0, null, false) is PriceState.Price)
        assertTrue(PriceState.fromValues(false, false, 100.0, 20.0, false) is PriceState.SubscribeWithDiscount)

        val view = PriceBlockView(context)
        view.priceBlockState = PriceState.SubscribeWithDiscount(100.0, 20.0)
        val title = view.findViewById<TextView>(R.id.f0)
        val price = view.findViewById<TextView>(R.id.d0)
        assertEquals("По подписке", title.text.toString())
        assertTrue(price.text.endsWith(" " + SumFormatter(context).formatSum(80.0)))

        view.priceBlockState = PriceState.Free
        assertEquals("Бесплатно", title.text.toString())
        assertEquals(View.GONE, price.visibility)
    }

    /** Chips list checked genres first, then free ones, then locked ones (dimmed), each by order. */
    @Test
    fun selectedGenresOrderCheckedThenFreeThenLocked() {
        val view = SelectedGenresView(context)
        view.lockedGenres = setOf(1)
        view.genres = listOf(
            Genre.Single(1, 1, "a", "Фэнтези", false),
            Genre.Single(2, 3, "b", "Детектив", true),
            Genre.Single(3, 2, "c", "Роман", false),
        )
        val chips = (0 until view.findViewById<ViewGroup>(R.id.M).childCount)
            .map { view.findViewById<ViewGroup>(R.id.M).getChildAt(it) as Chip }
        assertEquals(listOf(2, 3, 1), chips.map { it.id })
        assertEquals(listOf(true, false, false), chips.map { it.isChecked })
        assertEquals(0.5f, chips.last().alpha)
    }

    /** A button declared without a count shows no count label. */
    @Test
    fun iconCountButtonWithoutCountHidesTheLabel() {
        val button = IconCountButton(context)
        assertEquals(View.GONE, button.findViewById<TextView>(R.id.B0).visibility)
    }

    /** The book labels of a card, inflated, measured and laid out. */
    private fun laidOutLabels() = (LayoutInflater.from(context).inflate(R.layout.y, null) as BookLabelsDecoration).apply {
        measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** A label set on a card that is already laid out asks for a new layout, which places it. */
    @Test
    fun bookLabelSetAfterLayoutRequestsLayout() {
        val decoration = laidOutLabels()
        decoration.discountValue = "-20%"
        assertTrue(decoration.isLayoutRequested)
    }

    /** An icon set on a card that is already laid out asks for a new layout, which sizes and places it. */
    @Test
    fun bookLabelIconSetAfterLayoutRequestsLayout() {
        val decoration = laidOutLabels()
        decoration.formatIconRes = R.drawable.w
        assertTrue(decoration.isLayoutRequested)
    }

    /** A dropdown row recycled from the selected status and bound to another one drops the selected style. */
    @Test
    fun statusSpinnerRecycledRowDropsTheSelectedStyle() {
        val labels = object : LibraryStatusPresentationProvider {
            override fun getStatusLabel(format: WorkFormat, status: WorkLibraryStatus) = status.name
            override fun getStatusIconRes(format: WorkFormat, status: WorkLibraryStatus) = R.drawable.a
            override suspend fun resolveStatuses() {}
        }
        val adapter = StatusSpinnerAdapter(context, listOf(WorkLibraryStatus.Reading, WorkLibraryStatus.Saved), WorkFormat.EBook, labels)
        adapter.status = WorkLibraryStatus.Reading
        val parent = FrameLayout(context)
        val row = adapter.getDropDownView(1, adapter.getDropDownView(0, null, parent), parent)
        assertNull(row.background)
        assertNull(ItemSpinnerStatusBinding.bind(row).statusIcon.colorFilter)
    }

    private data class Row(val id: Int, val text: String)

    private class RowHolder(view: View) : HierarchicalAdapter.HierarchicalViewHolder<Row>(view) {
        var bound: Row? = null
        override fun bindItem(item: Row) { bound = item }
        override fun isClickable() = false
    }

    private class RowAdapter : HierarchicalAdapter<Row, Int>(
        0, {}, object : DiffUtil.ItemCallback<Row>() {
            override fun areItemsTheSame(oldItem: Row, newItem: Row) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Row, newItem: Row) = oldItem == newItem
        }, listOf(Row::class to R.string.h), {}, { it.id }
    ) {
        override fun getItemType(item: Row) = 0
        fun refresh(row: Row) = refreshItem(row)
        fun first() = getItem(0)
    }

    /** A refreshed paged row is bound with its new value, after RecyclerView has asked for its view type. */
    @Test
    fun hierarchicalAdapterBindsTheRefreshedRow() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adapter = RowAdapter()
        adapter.submitPagingData(activity.lifecycle, Row::class, PagingData.from(listOf(Row(1, "old"))))
        shadowOf(Looper.getMainLooper()).idle()
        adapter.refresh(Row(1, "new"))

        val holder = RowHolder(View(context))
        adapter.getItemViewType(0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(Row(1, "new"), holder.bound)
    }

    /** The load states Paging reports once the last page is in: the refresh never reports the end, the append does. */
    private val loadedToEnd = LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true))

    /** Runs the main looper until the adapter shows [row] first; Paging diffs a new generation off the main thread. */
    private fun RowAdapter.idleUntilShown(row: Row) {
        val deadline = System.currentTimeMillis() + 5_000
        shadowOf(Looper.getMainLooper()).idle()
        while (first() != row && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A paged list loaded to its end shows no footer row after its items. */
    @Test
    fun hierarchicalAdapterDropsTheFooterAtTheEnd() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adapter = RowAdapter()
        adapter.submitPagingData(activity.lifecycle, Row::class, PagingData.from(listOf(Row(1, "a")), loadedToEnd))
        adapter.idleUntilShown(Row(1, "a"))
        assertEquals(1, adapter.itemCount)
    }

    /** The footer row leaving with the end of the pages is announced as a removal, so RecyclerView's count follows the adapter's. */
    @Test
    fun hierarchicalAdapterAnnouncesTheFooterLeaving() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adapter = RowAdapter()
        val appending = LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.Loading)
        adapter.submitPagingData(activity.lifecycle, Row::class, PagingData.from(listOf(Row(1, "a")), appending))
        adapter.idleUntilShown(Row(1, "a"))
        var announced = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { announced += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { announced -= itemCount }
        })
        adapter.submitPagingData(activity.lifecycle, Row::class, PagingData.from(listOf(Row(1, "b")), loadedToEnd))
        adapter.idleUntilShown(Row(1, "b"))
        assertEquals(1, adapter.itemCount)
        assertEquals(1, announced)
    }

    /** Rows left in the list after the animator removed one, once it is cleared mid-slide as HierarchicalAdapter does. */
    private fun rowsAfterRemoval(animator: RecyclerView.ItemAnimator): Int {
        val rows = mutableListOf("a", "b", "c")
        val recycler = RecyclerView(context)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }
        }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(recycler)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        recycler.itemAnimator = animator
        rows.removeAt(0)
        recycler.adapter!!.notifyItemRemoved(0)
        // The layout pass starts the slides, and the adapter's clear comes right after it
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(recycler.height, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, recycler.width, recycler.height)
        recycler.itemAnimator = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return recycler.childCount
    }

    /** The enter animator hands a removed row back to RecyclerView, so it leaves the list. */
    @Test
    fun enterAnimatorFinishesRemovedRows() {
        assertEquals(2, rowsAfterRemoval(HierarchicalEnterAnimator(duration = 300)))
    }

    /** The exit animator hands a removed row back to RecyclerView, so it leaves the list. */
    @Test
    fun exitAnimatorFinishesRemovedRows() {
        assertEquals(2, rowsAfterRemoval(HierarchicalExitAnimator(animationDuration = 300)))
    }
}
