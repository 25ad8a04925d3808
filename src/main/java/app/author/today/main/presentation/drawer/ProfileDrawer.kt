/*
 * Renders the profile navigation drawer as a scrolling view that builds its layout into itself and
 * implements AtProfileDrawer. showNavItems shows, hides, enables and disables each menu entry from
 * a map. It then reorders the top-level children of the items container by diffing their current
 * order against the requested one and applying only the moves. Avatar and background accept either
 * a ready bitmap or a URL. A URL is loaded through an ImageLoader obtained from Koin, and a null
 * URL restores the drawable placeholder.
 */
package app.author.today.main.presentation.drawer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import app.author.today.core.extensions.applyWithDescendants
import app.author.today.core.media.contract.ImageLoader
import app.author.today.main.R
import app.author.today.main.databinding.ViewProfileDrawerLayoutBinding
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.entity.ProfileTopLevelItems
import app.author.today.main_api.presentation.view.AtProfileDrawer

import kotlin.jvm.JvmOverloads

import org.koin.core.KoinComponent
import org.koin.core.get

class ProfileDrawer @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) :
    NestedScrollView(context, set, defStyleAttr),
    KoinComponent,
    AtProfileDrawer {

    /**
     * Inflated with this view as parent at construction, so every binding view exists before any
     * setter runs.
     */
    private val binding: ViewProfileDrawerLayoutBinding = ViewProfileDrawerLayoutBinding.inflate(LayoutInflater.from(context), this)

    private var backgroundPlaceholder: Int = R.drawable.profile_bg_placeholder

    private var avatarPlaceholder: Int = R.drawable.avatar_placeholder

    /**
     * Hands callers outside the view the same binding instance the drawer itself uses.
     */
    val drawerLayoutBinding: ViewProfileDrawerLayoutBinding
        get() = binding

    /**
     * Maps a direct child of the items container back to its top-level enum. Any other child
     * yields null, which showNavItems treats as a slot that never moves.
     */
    private fun findTopLevelItem(view: View): ProfileTopLevelItems? {
        return when (view) {
            binding.profileLibrary -> ProfileTopLevelItems.LIBRARY
            binding.profilePrivacy -> ProfileTopLevelItems.PRIVACY
            binding.profileIgnoreList -> ProfileTopLevelItems.IGNORE_LIST
            binding.addExpandableContainer -> ProfileTopLevelItems.ADD
            binding.myBlog -> ProfileTopLevelItems.BLOG
            binding.myIllustrations -> ProfileTopLevelItems.ILLUSTRATIONS
            binding.myCompilations -> ProfileTopLevelItems.COMPILATIONS
            binding.myReviews -> ProfileTopLevelItems.REVIEWS
            binding.myWorks -> ProfileTopLevelItems.WORKS
            binding.myCyclesOfWorks -> ProfileTopLevelItems.CYCLES_OF_WORKS
            binding.accountMyPage -> ProfileTopLevelItems.ACCOUNT_MY_PAGE
            binding.accountContainer -> ProfileTopLevelItems.ACCOUNT
            binding.accountPayments -> ProfileTopLevelItems.ACCOUNT_PAYMENTS
            binding.commercialExpand -> ProfileTopLevelItems.COMMERCIAL
            binding.commercialReports -> ProfileTopLevelItems.REPORTS
            binding.profileExit -> ProfileTopLevelItems.EXIT
            else -> null
        }
    }

    private fun resetBackground() {
        binding.profileBg.setImageResource(backgroundPlaceholder)
    }

    private fun resetAvatar() {
        binding.userCircleImage.setImageResource(avatarPlaceholder)
    }

    /**
     * An item absent from the map is hidden. A present item is shown, and it is enabled only when
     * its value is true, so false keeps it visible but disabled. The enabled flag is applied to
     * the view and its descendants, which needs the view to be a ViewGroup.
     */
    private fun setVisibilityAndAvailability(navItems: Map<ProfileItems, Boolean>, view: View, item: ProfileItems) {
        view.visibility = if (!navItems.containsKey(item)) GONE else VISIBLE
        (view as ViewGroup).applyWithDescendants {
            isEnabled = navItems[item] == true
        }
    }

    /**
     * Exhaustive over ProfileItems with no else branch, so adding an enum entry stops compilation
     * until a view is mapped here.
     */
    private fun findViewForItem(item: ProfileItems): View = when (item) {
        ProfileItems.ACCOUNT_MY_PAGE -> binding.accountMyPage
        ProfileItems.LIBRARY -> binding.profileLibrary
        ProfileItems.ACCOUNT_GENERAL -> binding.accountGeneral
        ProfileItems.ACCOUNT_SAFETY -> binding.accountSafety
        ProfileItems.ACCOUNT_PAYMENTS -> binding.accountPayments
        ProfileItems.ACCOUNT_MY_ORDER_HISTORY -> binding.accountMyOrderHistory
        ProfileItems.PERSONAL_ACCOUNT -> binding.personalAccount
        ProfileItems.COMMERCIAL_STATUS_START -> binding.commercialStatusStart
        ProfileItems.COMMERCIAL_EXPAND -> binding.commercialExpand
        ProfileItems.COMMERCIAL_STATUS_AGENCY_CONTRACT -> binding.commercialStatusAgencyContract
        ProfileItems.COMMERCIAL_STATUS_SUMMARY -> binding.commercialStatusSummary
        ProfileItems.COMMERCIAL_STATUS_DISCOUNTS -> binding.commercialStatusDiscounts
        ProfileItems.COMMERCIAL_STATUS_WITHDRAWAL -> binding.commercialStatusWithdrawal
        ProfileItems.REPORTS_READER_ACTIVITY -> binding.reportsReadersActivity
        ProfileItems.COMMERCIAL_REPORTS -> binding.commercialReports
        ProfileItems.EXIT -> binding.profileExit
        ProfileItems.PRIVACY -> binding.profilePrivacy
        ProfileItems.ADD -> binding.addExpandableContainer
        ProfileItems.IGNORE_LIST -> binding.profileIgnoreList
        ProfileItems.ADD_WORK -> binding.addWork
        ProfileItems.ADD_BLOG_POST -> binding.addBlogPost
        ProfileItems.ADD_ILLUSTRATION -> binding.addIllustration
        ProfileItems.ADD_COMPILATION -> binding.addCompilation
        ProfileItems.BLOG -> binding.myBlog
        ProfileItems.ILLUSTRATIONS -> binding.myIllustrations
        ProfileItems.COMPILATIONS -> binding.myCompilations
        ProfileItems.REVIEWS -> binding.myReviews
        ProfileItems.WORKS -> binding.myWorks
        ProfileItems.CYCLES_OF_WORKS -> binding.myCyclesOfWorks
        ProfileItems.ADD_CYCLE_OF_WORKS -> binding.addCycleOfWorks
    }

    override fun showNavItems(navItems: Map<ProfileItems, Boolean>, ordered: List<ProfileTopLevelItems?>) {
        // Every entry is processed, so an entry missing from navItems is actively hidden rather
        // than left in its earlier state.
        for (items in ProfileItems.entries) {
            setVisibilityAndAvailability(navItems, findViewForItem(items), items)
        }

        // Moves the top-level views so that they follow the requested order
        val oldOrder = binding.items.children.map { findTopLevelItem(it) }.toList()
        // Keeps each requested item that sits in the container, once and in requested order.
        // Non-null children map to distinct enums, so its length equals the number of slots
        // refilled below, and next() never runs out.
        val present = ordered.filterNotNull().distinct().filter { it in oldOrder }.iterator()
        // Each old slot holding a requested item takes the next requested item, and other slots
        // stay put. Example: old [LIBRARY, null, BLOG, EXIT] with ordered [EXIT, LIBRARY] gives
        // new [EXIT, null, BLOG, LIBRARY], a rearrangement of the same entries.
        DiffUtil.calculateDiff(
        DiffCallback(
            oldOrder,
            oldOrder.map { if (it != null && it in ordered) present.next() else it }
            )
        ).dispatchUpdatesTo(object : ListUpdateCallback {
            // Left empty because only the reordering of existing children is applied to the views.
            override fun onInserted(position: Int, count: Int) { }

            override fun onRemoved(position: Int, count: Int) { }

            // DiffUtil dispatches positions against the list as already changed by earlier
            // callbacks. Removing the child and re-adding it at toPosition therefore keeps the
            // container in step with the diff.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                val menu = binding.items
                val view = menu.getChildAt(fromPosition)
                menu.removeViewAt(fromPosition)
                menu.addView(view, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) { }
        })
    }

    /**
     * The same name goes into both the primary and secondary text views, and null clears both.
     */
    override fun setAuthorFio(fio: String?) {
        binding.userFio.text = fio
        binding.userFioSecondary.text = fio
    }

    override fun setAvatar(bitmap: Bitmap) {
        binding.userCircleImage.setImageBitmap(bitmap)
    }

    override fun setBackground(bitmap: Bitmap) {
        binding.profileBg.setImageBitmap(bitmap)
    }

    /**
     * Null restores the placeholder at once. Otherwise the image is requested from the URL with
     * diskCacheOnly, and the avatar placeholder serves as both fallback and error image.
     */
    override fun setAvatar(e: String?) {
        if (e == null) {
            resetAvatar()
        } else {
            val target = binding.userCircleImage
            get<ImageLoader>().request {
                `into`(target)
                diskCacheOnly()
                fallback(avatarPlaceholder)
                error(avatarPlaceholder)
                fromUrl(e)
            }
        }
    }

    /**
     * Follows the same flow as setAvatar(String?), except the request uses skipMemoryCache instead
     * of diskCacheOnly, along with the background placeholder.
     */
    override fun setBackground(e: String?) {
        if (e == null) {
            resetBackground()
        } else {
            val target = binding.profileBg
            get<ImageLoader>().request {
                `into`(target)
                skipMemoryCache()
                fallback(backgroundPlaceholder)
                error(backgroundPlaceholder)
                fromUrl(e)
            }
        }
    }

    /**
     * Uses enum equality for both identity and contents, so an item never reports a content
     * change, only a new position. Null slots all compare equal to each other.
     */
    class DiffCallback(private val oldOrder: List<ProfileTopLevelItems?>, private val newOrder: List<ProfileTopLevelItems?>) : DiffUtil.Callback() {

        override fun getNewListSize(): Int {
            return newOrder.size
        }

        override fun getOldListSize(): Int {
            return oldOrder.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldOrder[oldItemPosition] == newOrder[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldOrder[oldItemPosition] == newOrder[newItemPosition]
    }
}
