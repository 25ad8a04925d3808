/*
 * A list adapter that either shows a plain submitted list or hands items to one of several paging
 * adapters, chosen by a class. One paging adapter is built up front for each class and layout.
 * submitPagingData switches to one of them, while submitList drops it. Clicking an item sets an
 * enter animator, and applyExitAnimator sets an exit animator. After each list commit, and from a
 * callback given to each paging adapter, the animator is removed in a posted task.
 */
package app.author.today.widgets.app.author.today.widgets.recycler.adapters

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

abstract class HierarchicalAdapter <T: Any, ItemKey>(
    private val animationDuration: Long,
    private val onEnter: (Any) -> Unit,
    diffCallback: DiffUtil.ItemCallback<T>,
    pagingDataClasses: List<Pair<KClass<*>, Int>>,
    retryPagingLoading: () -> Unit,
    itemKey: (T) -> ItemKey,
) :
    ListAdapter<T, HierarchicalAdapter.HierarchicalViewHolder<T>>(diffCallback) {

    /**
     * Each holder decides whether a click listener is attached to it; bindItem is only called with
     * a non-null item.
     */
    abstract class HierarchicalViewHolder<T>(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        abstract fun bindItem(item: T)

        abstract fun isClickable(): Boolean
    }

    /**
     * Set on attach and cleared on detach; all animator changes are skipped while it is null.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * Null means the plain list from ListAdapter is the source; otherwise this paging adapter
     * supplies the items, the count and the view types.
     */
    private var pagingAdapter: HierarchicalPagingDataAdapter<T, ItemKey>? = null
    /**
     * If a class is listed twice, associate keeps only the adapter built for its last pair.
     */
    private val adaptersByClass: Map<KClass<*>, HierarchicalPagingDataAdapter<T, ItemKey>> =
        pagingDataClasses.associate { (clazz,layoutRes) ->
            val adapter =
                HierarchicalPagingDataAdapter<T, ItemKey>(this, diffCallback, layoutRes, retryPagingLoading, itemKey) {
                    recyclerViewRef?.get()?.let { view -> view.post { clearItemAnimator(view) } }
                }
            clazz to adapter
        }

    private fun clearItemAnimator(view: RecyclerView) {
        view.itemAnimator = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewRef = null
    }

    /**
     * While paging is active this reads the paging adapter's cache instead of the plain list, and
     * it may return null.
     */
    override fun getItem(position: Int): T? {
        val adapter = pagingAdapter
        if (adapter != null) {
            return adapter.getCachedItem(position)
        }
        return super.getItem(position)
    }

    override fun submitList(list: List<T>?) {
        submitList(list, null)
    }

    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        // Leaving paging mode changes getItemCount back to the plain list at once, so the
        // RecyclerView is told that everything changed.
        if (pagingAdapter != null) {
            pagingAdapter = null
            notifyDataSetChanged()
        }
        super.submitList(list) {
            // The caller's callback runs first, then the animator is removed.
            onSubmitCommitted(commitCallback)
        }
    }

    private fun onSubmitCommitted(commitCallback: Runnable?) {
        commitCallback?.run()
        recyclerViewRef?.get()?.let { rv ->
            rv.post {
                clearItemAnimator(rv)
            }
        }
    }

    protected fun refreshItem(item: T) {
        // Has no effect in plain list mode.
        pagingAdapter?.cacheItem(item)
    }

    fun applyExitAnimator() {
        recyclerViewRef?.get()?.let { rv ->
            rv.itemAnimator = HierarchicalExitAnimator(animationDuration = animationDuration)
        }
    }

    override fun onBindViewHolder(holder: HierarchicalViewHolder<T>, position: Int) {
        // In paging mode the paging adapter binds first, and then the shared click and bindItem
        // steps run on the item read through getItem.
        pagingAdapter?.onBindViewHolder(holder, position)
        val item = this.getItem(position)
        if (holder.isClickable()) {
           // The listener captures the item that was read at bind time.
           holder.itemView.setOnClickListener { view ->
                onItemClick(item, view)
            }
        }
        if (item != null) {
            holder.bindItem(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HierarchicalViewHolder<T> {
        // Requires an active paging adapter; with none, the !! throws.
        return pagingAdapter?.createViewHolder(parent, viewType)!!
    }
    private fun runBlock(block :()->Unit) = block()

    fun submitPagingData(lifecycle: Lifecycle, kClass: KClass<*>, data: PagingData<T>){
        // kClass must be one of the classes given to the constructor, or the !! throws.
        val adapter = adaptersByClass[kClass]!!
        val block: ()->Unit = {
            pagingAdapter?.markPendingRefresh()
            pagingAdapter?.submitData(lifecycle, data)
        }
        // On a switch to another class, the plain list is emptied and the paging data is only
        // submitted once that empty list commits. A repeat submit for the same class runs the
        // block at once.
        if(pagingAdapter != adapter){
            pagingAdapter = adapter
            super.submitList(emptyList()){
                runBlock(block)
            }
        }else {
            block()
        }
    }

    abstract fun getItemType(item: T): Int
    override fun getItemCount(): Int = pagingAdapter?.itemCount ?: super.getItemCount()
    final override fun getItemViewType(position: Int): Int {
        // Uses the paging adapter's view type unless paging is off or it reports NO_POSITION; in
        // that case getItem must not be null here.
        return pagingAdapter?.getItemViewType(position)?.takeIf { it != RecyclerView.NO_POSITION }
            ?: getItemType(getItem(position)!!)
    }

    private fun onItemClick(it: Any?, v: View) {
        // The enter animator is set before onEnter, so the change that follows is animated. A null
        // item only sets the animator.
        recyclerViewRef?.get()?.let { rv ->
            rv.itemAnimator = HierarchicalEnterAnimator(duration = animationDuration)
        }
        if (it != null) onEnter(it)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
    }
}
