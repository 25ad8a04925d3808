/*
 * Builds the app's navigation drawer and lets one call, showNavItems, reconfigure it. That call
 * hides or shows each navigation entry and enables or disables it from a map. It then reorders the
 * top-level section views inside the items container to follow a requested order, using DiffUtil
 * only to work out the moves. Last, it updates the vacancies label and its divider. The binding is
 * inflated once at construction, and both view-to-enum mappings depend on it.
 */
package app.author.today.main.presentation.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.author.today.core.extensions.applyWithDescendants
import app.author.today.main.R
import app.author.today.main.databinding.ViewNavigationDrawerLayoutBinding
import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.entity.NavigationTopLevelItems
import app.author.today.main_api.presentation.view.AtNavigationDrawer

class NavigationDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), AtNavigationDrawer {

    /**
     * Passing this as parent attaches the inflated layout directly to the drawer, so its views
     * become children of this LinearLayoutCompat.
     */
    private val binding = ViewNavigationDrawerLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    val drawerLayoutBinding get() = binding

    /**
     * Children of the items container that match none of these views map to null, and showNavItems
     * leaves them in their current slots.
     */
    private fun View.mapViewToTopLevelItem(): NavigationTopLevelItems? {
        return when (this) {
            binding.navLibrary -> NavigationTopLevelItems.LIBRARY
            binding.navWorks -> NavigationTopLevelItems.WORKS
            binding.navWorksWhatToListen -> NavigationTopLevelItems.WHAT_TO_LISTEN
            binding.navDiscussions -> NavigationTopLevelItems.DISCUSSIONS
            binding.navCommunity -> NavigationTopLevelItems.COMMUNITY
            binding.navContests -> NavigationTopLevelItems.CONTESTS
            binding.navProjectNews -> NavigationTopLevelItems.PROJECT_NEWS
            binding.navProjectRules -> NavigationTopLevelItems.PROJECT_RULES
            binding.navProjectSuggestions -> NavigationTopLevelItems.PROJECT_SUGGESTIONS
            binding.navProjectHelpCenter -> NavigationTopLevelItems.PROJECT_HELP_CENTER
            binding.navSettings -> NavigationTopLevelItems.SETTINGS
            binding.navFeedbackShimmer -> NavigationTopLevelItems.FEEDBACK
            else -> null
        }
    }

    /**
     * Entries are compared by identity, which suits enum constants and nulls. Because contents
     * equal identity, the diff reports no changes, only moves, insertions or removals.
     */
    class DiffCallback(
        private val oldOrder: List<*>,
        private val newOrder: List<*>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldOrder[oldItemPosition] === newOrder[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldOrder[oldItemPosition] === newOrder[newItemPosition]
        }

        override fun getNewListSize(): Int {
            return newOrder.size
        }

        override fun getOldListSize(): Int {
            return oldOrder.size
        }
    }

    /**
     * An item missing from the map is GONE. An item present with false stays VISIBLE but is
     * disabled along with all its descendants. The view must be a ViewGroup for the cast to
     * succeed.
     */
    private fun setVisibilityAndAvailabilityForNavViewItem(navItems: Map<NavigationItems, Boolean>, view: View, item: NavigationItems) {
        view.visibility = if (navItems.contains(item)) VISIBLE else GONE
        (view as ViewGroup).applyWithDescendants { isEnabled = navItems[item] == true }
    }

    /**
     * The when has no else branch, so adding a NavigationItems constant requires adding a branch
     * here.
     */
    private fun getNavItemView(item: NavigationItems) : View {
        return when (item) {
            NavigationItems.LIBRARY -> binding.navLibrary
            NavigationItems.WORKS_POPULAR -> binding.navWorksPopular
            NavigationItems.WORKS_NEW -> binding.navWorksNew
            NavigationItems.WORKS_DISCOUNT -> binding.navWorksDiscount
            NavigationItems.WORKS_RECOMMEND -> binding.navWorksRecommend
            NavigationItems.WHAT_TO_LISTEN -> binding.navWorksWhatToListen
            NavigationItems.WORKS_GENRES -> binding.navWorksFullGenres
            NavigationItems.WORKS_EXTENDED_SEARCH -> binding.navWorksExtendedSearch
            NavigationItems.DISCUSSIONS -> binding.navDiscussions
            NavigationItems.COMMUNITY_TOP_AUTHORS -> binding.navCommunityAuthorsTop
            NavigationItems.COMMUNITY_TOP_USERS -> binding.navCommunityUsersTop
            NavigationItems.COMMUNITY_ILLUSTRATIONS -> binding.navCommunityIllustrations
            NavigationItems.COMMUNITY_COMPILATIONS -> binding.navCommunityCompilations
            NavigationItems.AT_COMPILATIONS -> binding.navATCompilations
            NavigationItems.CONTESTS -> binding.navContests
            NavigationItems.PROJECT_NEWS -> binding.navProjectNews
            NavigationItems.PROJECT_RULES -> binding.navProjectRules
            NavigationItems.PROJECT_SUGGESTIONS -> binding.navProjectSuggestions
            NavigationItems.PROJECT_HELP_CENTER -> binding.navProjectHelpCenter
            NavigationItems.SETTINGS -> binding.navSettings
            NavigationItems.FEEDBACK -> binding.navFeedbackShimmer
        }
    }

    override fun showNavItems(
        navItems: Map<NavigationItems, Boolean>,
        ordered: List<NavigationTopLevelItems>,
        vacanciesCounter: Int
    ) {
        // Every constant is processed, so any item absent from navItems is hidden.
        NavigationItems.entries.forEach { setVisibilityAndAvailabilityForNavViewItem(navItems, getNavItemView(it), it) }

        // This is the current top-level order, read from the container's children as they are now.
        val oldOrder = binding.items.children.map { it.mapViewToTopLevelItem() }.toList()
        // Duplicates are dropped, and requested sections with no view in the container are
        // ignored. The iterator hands them out in requested order.
        val present = ordered.distinct().filter { it in oldOrder }.iterator()
        // Slots already holding a requested section are refilled in requested order, and the other
        // slots stay fixed. For example, old [LIBRARY, null, WORKS, DISCUSSIONS] with ordered
        // [DISCUSSIONS, LIBRARY] gives new [DISCUSSIONS, null, WORKS, LIBRARY].
        val newOrder = oldOrder.map { if (it in ordered) present.next() else it }
        val diffCallback = DiffCallback(oldOrder, newOrder)
        // calculateDiff detects moves by default, which is what makes onMoved fire.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // Only moves matter: the section views are reordered to follow the new top-level order
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}

            override fun onRemoved(position: Int, count: Int) {}

            // Each move's positions refer to the list as already changed by earlier dispatched
            // updates. Removing and re-adding one child per call keeps the views aligned with
            // those positions.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                val items = drawerLayoutBinding.items
                val movedView = items.getChildAt(fromPosition)
                items.removeViewAt(fromPosition)
                items.addView(movedView, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })

        // A counter of zero or below hides both the label and its divider, although the text is
        // still set.
        val vacanciesVisible = vacanciesCounter > 0
        binding.vacancies.text = context.getString(R.string.vacancies_count, vacanciesCounter)
        binding.vacancies.visibility = if (vacanciesVisible) VISIBLE else GONE
        binding.vacanciesDivider.visibility = if (vacanciesVisible) VISIBLE else GONE
    }
}
