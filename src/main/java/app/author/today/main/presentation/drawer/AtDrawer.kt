/*
 * Renders a scrollable navigation drawer inflated from view_drawer_layout and implements
 * NavDrawerView so callers can push drawer state into it. updateNavItems takes a map from NavItem
 * to an enabled flag. For each item it finds the view through a lazily built id cache, shows or
 * hides the view by map membership and sets its enabled state. It then toggles the divider on the
 * contests item. Both setAvatar overloads reach the profile item through the same cache, which
 * fills on demand, so no setup call is needed first.
 */
package app.author.today.main.presentation.drawer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.facebook.shimmer.ShimmerFrameLayout
import shared.core.base.ui.view.ViewTreeUtils
import shared.core.base.domain.model.navigation.NavItem
import shared.core.base.res.R
import app.author.today.main_api.presentation.view.NavDrawerView

class AtDrawer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr), NavDrawerView {
    /**
     * Id-to-view lookups, created on the first findCachedView call and kept for the drawer's
     * lifetime.
     */
    private var viewCache: SparseArray<View>? = null

    init {
        // Attaches the inflated layout to this scroll view, so every id looked up below is
        // searched inside it.
        LayoutInflater.from(context).inflate(R.layout.view_drawer_layout, this, true)
    }

    private fun hideView(view: View) {
        // Writes visibility only when it differs, so an already gone view is left untouched.
        if (view.visibility != GONE) view.visibility = GONE
    }

    // Shows the item only when it is present in navItems and enables its whole view tree by the mapped flag
    private fun bindNavItem(navItems: Map<NavItem, Boolean>, view: View, navItem: NavItem) {
        if (navItems.containsKey(navItem)) view.showView()
        else hideView(view)
        // The cast requires each bound view to be a ViewGroup. A hidden item is still walked, and
        // ends up disabled because its lookup falls back to false.
        ViewTreeUtils.forEachView(view as ViewGroup, EnabledStateUpdater(navItems, navItem))
    }

    private fun View.showView() {
        if (visibility != VISIBLE) visibility = VISIBLE
    }

    private class EnabledStateUpdater(private val navItems: Map<NavItem, Boolean>,
                                      private val navItem: NavItem) : (View) -> Unit {
        override fun invoke(p1: View) = applyEnabled(p1)

        fun applyEnabled(view: View) {
            // A missing key gives false, so an item absent from the map is both hidden and
            // disabled, while an item mapped to false stays visible but disabled.
            view.isEnabled = navItems[navItem] ?: false
        }
    }

    /**
     * Returns the view for id, calling findViewById only on a cache miss. A null result is stored
     * as null and looks the same as a miss, so that id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache
                ?: SparseArray<View>().apply { viewCache = this }
        return cache[id] ?: run {
            val view = findViewById<View>(id)
            cache.put(id, view)
            view
        }
    }

    /**
     * Example: {LIBRARY: true, SETTINGS: false} shows library enabled and settings disabled. It
     * hides the other seventeen items and turns the contests divider on because SETTINGS is
     * present.
     */
    override fun updateNavItems(navItems: Map<NavItem, Boolean>) {
        bindNavItem(navItems, findCachedView(R.id.navLibrary) as AtDrawerItem, NavItem.LIBRARY)
        bindNavItem(navItems, findCachedView(R.id.navMyWorks) as AtDrawerItem, NavItem.MY_WORKS)
        bindNavItem(navItems, findCachedView(R.id.navWorksPopular) as AtDrawerItem, NavItem.WORKS_POPULAR)
        bindNavItem(navItems, findCachedView(R.id.navWorksNew) as AtDrawerItem, NavItem.WORKS_NEW)
        bindNavItem(navItems, findCachedView(R.id.navWorksDiscount) as AtDrawerItem, NavItem.WORKS_DISCOUNT)
        bindNavItem(navItems, findCachedView(R.id.navWorksRecommend) as AtDrawerItem, NavItem.WORKS_RECOMMEND)
        bindNavItem(navItems, findCachedView(R.id.navWorksFullGenges) as AtDrawerItem, NavItem.WORKS_GENRES)
        bindNavItem(navItems, findCachedView(R.id.navWorksExtendedSearch) as AtDrawerItem, NavItem.WORKS_EXTENDED_SEARCH)
        bindNavItem(navItems, findCachedView(R.id.navDiscussions) as AtDrawerItem, NavItem.DISCUSSIONS)
        bindNavItem(navItems, findCachedView(R.id.navCommunityAuthorsTop) as AtDrawerItem, NavItem.COMMUNITY_TOP_AUTHORS)
        bindNavItem(navItems, findCachedView(R.id.navCommunityUsersTop) as AtDrawerItem, NavItem.COMMUNITY_TOP_USERS)
        bindNavItem(navItems, findCachedView(R.id.navCommunityIllustrations) as AtDrawerItem, NavItem.COMMUNITY_ILLUSTRATIONS)
        bindNavItem(navItems, findCachedView(R.id.navCommunityCompilations) as AtDrawerItem, NavItem.COMMUNITY_COMPILATIONS)
        bindNavItem(navItems, findCachedView(R.id.navContests) as AtDrawerItem, NavItem.CONTESTS)
        bindNavItem(navItems, findCachedView(R.id.navSettings) as AtDrawerItem, NavItem.SETTINGS)
        bindNavItem(navItems, findCachedView(R.id.navPersonalAccount) as AtDrawerItem, NavItem.PERSONAL_ACCOUNT)
        bindNavItem(navItems, findCachedView(R.id.navProfile) as AtDrawerCircleIconItem, NavItem.PROFILE)
        bindNavItem(navItems, findCachedView(R.id.navExit) as AtDrawerItem, NavItem.EXIT)
        bindNavItem(navItems, findCachedView(R.id.navFeedbackShimmer) as ShimmerFrameLayout, NavItem.FEEDBACK)

        (findCachedView(R.id.navContests) as AtDrawerItem).apply {
            // The divider depends only on key presence, not on the flags, so an EXIT mapped to
            // false still turns it on.
            setWithDivider(navItems.containsKey(NavItem.EXIT)
                    || navItems.containsKey(NavItem.PROFILE)
                    || navItems.containsKey(NavItem.PERSONAL_ACCOUNT)
                    || navItems.containsKey(NavItem.SETTINGS))
        }
    }

    /**
     * Both overloads update the same profile item. The URL form passes a null url through to
     * loadImage unchanged.
     */
    override fun setAvatar(bitmap: Bitmap) {
        (findCachedView(R.id.navProfile) as AtDrawerCircleIconItem).setBitmap(bitmap)
    }

    override fun setAvatar(url: String?) {
        (findCachedView(R.id.navProfile) as AtDrawerCircleIconItem).loadImage(url)
    }
}
