/*
 * Hosts the app's top toolbar: it inserts itself into a layout, wires the menu's action views and
 * the shared side drawers, and draws whatever state its presenter sends. The expected order is
 * attachTo, then configure (which stores the back action and parent MVP delegate), then attach
 * (which binds the drawer layout), then createOptionsMenu. createOptionsMenu inflates the menu,
 * re-wires listeners and creates and attaches the presenter through the lazily built MvpDelegate.
 * renderState then updates the menu items, badges and both drawers. Menu getters return null until
 * inflation, so calls made before it quietly do nothing.
 */
package app.author.today.main.presentation.toolbar.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.core.extensions.applyWithDescendants
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.getActivity
import app.author.today.core.extensions.getColorAttr
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import app.author.today.main.R
import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.entity.NavigationTopLevelItems
import app.author.today.main_api.domain.entity.NotificationCounts
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.entity.ProfileTopLevelItems
import app.author.today.main_api.domain.entity.ToolbarItems
import app.author.today.main_api.presentation.toolbar.AtToolbar
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.view.AtNavigationDrawer
import app.author.today.main_api.presentation.view.AtNavigationDrawerHolder
import app.author.today.main_api.presentation.view.AtProfileDrawer
import app.author.today.main_api.presentation.view.AtProfileDrawerHolder

import com.google.android.material.appbar.MaterialToolbar

import moxy.MvpDelegate
import moxy.MvpDelegateHolder
import moxy.MvpPresenter
import moxy.presenter.PresenterField

import org.koin.core.KoinComponent

/**
 * Toolbar view that implements the toolbar contract and also acts as a Moxy delegate holder, so it
 * can own its own presenter.
 */
class AtToolbarImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.a
) : MaterialToolbar(context, attrs, defStyleAttr),
    AtToolbar,
    KoinComponent,
    MvpDelegateHolder {

    /**
     * Set by attach; the same layout is also stored in profileDrawerLayout, and each getter casts
     * it to a different holder interface.
     */
    private var navigationDrawerLayout: DrawerLayout? = null
    private var profileDrawerLayout: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Last counts from a DefaultToolbar state, reapplied in setupActionListeners so a freshly
     * inflated menu shows current badges.
     */
    private var notificationCounts: NotificationCounts? = null
    /**
     * Taken from the activity in configure; stays null until then, so the back arrow does nothing
     * before configure runs.
     */
    private var backPressedAction: (() -> Unit)? = null
    /**
     * Parent for the lazily created delegate; only set in configure when the activity is an
     * MvpBaseActivity.
     */
    private var parentMvpDelegate: MvpDelegate<*>? = null
    override var presenter: Toolbar.Presenter? = null
        private set
    private var mvpDelegate: MvpDelegate<out Any>? = null
    /**
     * True only after createOptionsMenu has created and attached the delegate, so detaching never
     * runs on a delegate that was never attached.
     */
    private var mvpAttached: Boolean = false

    init {
        // A fixed id also serves as the tag under which getMvpDelegate registers with the parent
        // delegate.
        id = app.author.today.main.R.id.F0
        // dpToPx turns 4 dp into pixels, for example 4 dp at density 2.0 gives 8 px.
        elevation = context.dpToPx(4f).toFloat()
    }

    /**
     * Wraps each click in the activity's analytics listener and forwards it to the presenter;
     * called from both configure and createOptionsMenu because listeners set before inflation are
     * lost.
     */
    private fun setupActionListeners() {
        notificationCounts?.let(::updateCounters)

        // Throws ClassCastException if the hosting activity does not implement
        // ScreenAnalyticsProvider.
        val analyticsProvider = context.getActivity() as ScreenAnalyticsProvider
        getMessagesActionView()?.setOnClickListener(analyticsProvider.createClickListener {
            presenter?.onMessagesClick()
        })
        getNotificationsActionView()?.setOnClickListener(analyticsProvider.createClickListener {
            presenter?.onNotificationsClick()
        })
        getCommentsActionView()?.setOnClickListener(analyticsProvider.createClickListener {
            presenter?.onCommentsClick()
        })
        getSignInMenuItem()?.setOnMenuItemClickListener(analyticsProvider.createMenuItemClickListener {
            presenter?.onAuthorizationClick()
            // Returning true marks the sign-in click as handled.
            true
        })
        getSearchActionView()?.setOnClickListener(analyticsProvider.createClickListener {
            presenter?.onSearchClick()
        })
        // The avatar toggles the END drawer directly instead of going through the presenter.
        getAvatarActionView()?.setOnClickListener(analyticsProvider.createClickListener {
            navigationDrawerLayout?.let {
                if (it.isDrawerOpen(GravityCompat.END)) {
                    it.closeDrawer(GravityCompat.END)
                } else {
                    it.openDrawer(GravityCompat.END)
                }
            }
        })
    }

    /**
     * Binds the drawer layout: a toggle links the navigation icon to the START drawer and sets
     * lock modes so that only the drawer currently open answers gestures.
     */
    override fun attach(activity: AppCompatActivity, drawerLayout: DrawerLayout) {
        this.navigationDrawerLayout = drawerLayout
        drawerToggle = object : ActionBarDrawerToggle(
            activity, drawerLayout, this, R.string.j, R.string.i
        ) {

            // When one side opens, the other side is locked closed and the open side is unlocked,
            // so the open drawer can be swiped shut while the other cannot be pulled over it.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START)
                } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END)
                }
            }

            // Once any drawer closes, both sides are locked closed; swipes cannot open them, and
            // only the programmatic openDrawer calls below do.
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
            }

        }
        // The cast selects the DrawerListener overload for the toggle; syncState then draws the
        // icon to match the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle as DrawerLayout.DrawerListener)
        drawerToggle?.syncState()

        val analyticsProvider = activity as ScreenAnalyticsProvider
        // Replaces the toggle's default handler: it unlocks both sides and opens START, and does
        // nothing while START is already open.
        setNavigationOnClickListener(analyticsProvider.createClickListener {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                drawerLayout.openDrawer(GravityCompat.START)
            }
        })

        profileDrawerLayout = drawerLayout
    }

    /**
     * Inserts the toolbar as the first child at full width and wrapped height, unless the first
     * child is already a toolbar, which keeps repeated calls from stacking copies.
     */
    fun attachTo(parent: ViewGroup) {
        if (parent.childCount > 0 && parent.getChildAt(0) is AtToolbar) {
            return
        }
        parent.addView(this, 0, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    /**
     * Prepares the toolbar for an activity; it must run before createOptionsMenu, since
     * getMvpDelegate reads parentMvpDelegate only once, when it first builds the delegate.
     */
    fun configure(activity: AppCompatActivity) {
        activity.actionBar?.setDisplayHomeAsUpEnabled(true)
        activity.actionBar?.setHomeButtonEnabled(true)
        backPressedAction = activity.onBackPressedDispatcher::onBackPressed
        if (activity is MvpBaseActivity) {
            parentMvpDelegate = activity.mvpDelegate
        }
        title = ""
        setupActionListeners()
    }

    /**
     * Inflates the menu, re-wires listeners, then registers an external presenter field and runs
     * onCreate and onAttach so the presenter binds and starts pushing state.
     */
    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(app.author.today.main.R.menu.a, menu)
        title = ""
        setupActionListeners()
        // The presenter comes from Koin under a key built from this class name, and bind stores
        // the instance in the presenter property.
        val presenterField = object : PresenterField<Any?>(AtToolbarImpl::class.java.name + ".presenter", null, null) {
            override fun bind(delegateHolder: Any?, presenter: MvpPresenter<*>) {
                this@AtToolbarImpl.presenter = presenter as Toolbar.Presenter
            }

            override fun providePresenter(delegateHolder: Any?): MvpPresenter<*> {
                return getKoin().get<Toolbar.Presenter>()
            }
        }
        getMvpDelegate().registerExternalPresenterField(presenterField)
        getMvpDelegate().onCreate()
        getMvpDelegate().onAttach()
        mvpAttached = true
        return true
    }

    /**
     * Hidden only hides the view; the other two states make it visible again before filling it in.
     */
    override fun renderState(state: Toolbar.State) {
        when (state) {
            is Toolbar.State.Hidden -> {
                visibility = View.GONE
            }
            is Toolbar.State.DefaultToolbar -> {
                // Counts are cached before use so a later menu inflation can restore the badges.
                notificationCounts = state.notificationCounts
                updateCounters(state.notificationCounts)
                applyAvatar(state.avatar)
                applyDrawerBackground(state.navDrawerBackground)
                // A null full name becomes an empty string, so the drawer never receives null.
                setUserInfo(fio = state.userFullName.orEmpty())
                setDefaultToolbarState(
                    state.navDrawerItems,
                    state.navTopLevelItemsOrdered,
                    state.navDrawerProfileItems,
                    state.navDrawerProfileTopLevelItemsOrdered,
                    state.navToolbarItems,
                    state.navDrawerVacanciesCount
                )
            }
            is Toolbar.State.SimpleWithTitle -> {
                setSimpleWithTitleState(state.title)
            }
        }
    }

    /**
     * Switches the navigation icon between a back arrow that calls the stored back action and the
     * drawer toggle that opens START.
     */
    override fun setCanNavigateToBack(visible: Boolean) {
        val analyticsProvider = context.getActivity() as ScreenAnalyticsProvider
        if (visible) {
            setNavigationIcon(app.author.today.design.R.drawable.a)
            setNavigationIconTint(context.getColorAttr(R.attr.b))
            setNavigationOnClickListener(analyticsProvider.createClickListener {
                backPressedAction?.invoke()
            })
            // The content description is applied one second after the icon change.
            postDelayed({
                @Suppress("RestrictedApi")
                setNavigationContentDescription(R.string.h)
            }, 1000L)
        } else {
            // Posted so it runs after the current layout pass; it picks the toggle's close
            // description while START is open and its open description otherwise, and it skips the
            // update if attach never ran.
            post {
                val drawerLayout = navigationDrawerLayout ?: return@post
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    setNavigationContentDescription(R.string.i)
                } else {
                    setNavigationContentDescription(R.string.j)
                }
            }
            // Clearing the icon lets the syncState call below restore the drawer toggle's icon;
            // without a toggle the navigation icon stays empty.
            navigationIcon = null
            drawerToggle?.let { drawerToggle ->
                navigationDrawerLayout?.addDrawerListener(drawerToggle)
                drawerToggle.syncState()
                setNavigationOnClickListener(analyticsProvider.createClickListener {
                    navigationDrawerLayout?.let {
                        if (!it.isDrawerOpen(GravityCompat.START)) {
                            it.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                            it.openDrawer(GravityCompat.START)
                        }
                    }
                })
            }
        }
    }

    /**
     * An item is visible when its type is a key in the map and enabled only when the value is
     * true. For example {SEARCH: false} shows search disabled, and a map without PROFILE hides the
     * avatar.
     */
    private fun setVisibilityAndAvailabilityForViewItem(toolbarItems: Map<ToolbarItems, Boolean>, @IdRes menuItemId: Int, itemType: ToolbarItems) {
        menu?.findItem(menuItemId)?.let { menuItem ->
            menuItem.isVisible = toolbarItems.containsKey(itemType)
            menuItem.isEnabled = toolbarItems[itemType] == true
            (menuItem.actionView as? ViewGroup)?.applyWithDescendants {
                isEnabled = menuItem.isEnabled
            }
        }
    }

    /**
     * Shows the toolbar with an empty title, updates all six menu items from the map, then fills
     * both drawers with their item maps and ordering.
     */
    private fun setDefaultToolbarState(
        navItems: Map<NavigationItems, Boolean>,
        navItemsOrdered: List<NavigationTopLevelItems>,
        profileItems: Map<ProfileItems, Boolean>,
        profileItemsOrdered: List<ProfileTopLevelItems>,
        toolbarItems: Map<ToolbarItems, Boolean>,
        vacanciesCounter: Int
    ) {
        visibility = View.VISIBLE
        title = ""
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.p, ToolbarItems.PROFILE)
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.r0, ToolbarItems.NOTIFICATIONS)
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.q, ToolbarItems.COMMENTS)
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.B, ToolbarItems.MESSAGES)
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.L, ToolbarItems.LOGIN)
        setVisibilityAndAvailabilityForViewItem(toolbarItems, app.author.today.main.R.id.D0, ToolbarItems.SEARCH)
        getProfileDrawer()?.showNavItems(profileItems, profileItemsOrdered)
        getNavigationDrawer()?.showNavItems(navItems, navItemsOrdered, vacanciesCounter)
    }

    /**
     * The title is the only content; all six menu items are hidden but stay enabled as they were.
     */
    private fun setSimpleWithTitleState(title: String) {
        visibility = View.VISIBLE
        setTitle(title)
        listOf(
            app.author.today.main.R.id.p,
            app.author.today.main.R.id.r0,
            app.author.today.main.R.id.q,
            app.author.today.main.R.id.B,
            app.author.today.main.R.id.L,
            app.author.today.main.R.id.D0,
        ).forEach {
            // Unlike the other getters, this reads menu without a safe call.
            menu.findItem(it)?.isVisible = false
        }
    }

    private fun applyAvatar(avatar: Toolbar.Avatar) {
        when (avatar) {
            // Empty is passed as a null URL, clearing both the toolbar avatar and the drawer
            // avatar.
            Toolbar.Avatar.Empty -> setAvatar(null as String?)
            is Toolbar.Avatar.Url -> setAvatar(avatar.url)
            is Toolbar.Avatar.Bitmap -> setAvatar(avatar.bitmap)
        }
    }

    private fun applyDrawerBackground(drawerBackground: Toolbar.DrawerBackground) {
        when (drawerBackground) {
            // Empty passes a null URL to the profile drawer.
            Toolbar.DrawerBackground.Empty -> setDrawerBackground(null as String?)
            is Toolbar.DrawerBackground.Url -> setDrawerBackground(drawerBackground.url)
            is Toolbar.DrawerBackground.Bitmap -> setDrawerBackground(drawerBackground.bitmap)
        }
    }

    /**
     * Only the three badge views receive counts; an uninflated menu makes each call a no-op.
     */
    private fun updateCounters(notificationCounts: NotificationCounts) {
        getMessagesActionView()?.setCounter(notificationCounts.messages)
        getNotificationsActionView()?.setCounter(notificationCounts.notifications)
        getCommentsActionView()?.setCounter(notificationCounts.comments)
    }

    private fun getAvatarActionView(): ActionWithRoundImage? {
        // Before the menu is inflated findItem returns null, and so do these getters.
        return menu.findItem(app.author.today.main.R.id.p)?.actionView as? ActionWithRoundImage
    }

    private fun getCommentsActionView(): ActionWithBadge? {
        return menu.findItem(app.author.today.main.R.id.q)?.actionView as? ActionWithBadge
    }

    private fun getMessagesActionView(): ActionWithBadge? {
        return menu.findItem(app.author.today.main.R.id.B)?.actionView as? ActionWithBadge
    }

    /**
     * Returns null unless the stored layout implements AtNavigationDrawerHolder.
     */
    private fun getNavigationDrawer(): AtNavigationDrawer? {
        return (navigationDrawerLayout as? AtNavigationDrawerHolder)?.navDrawer
    }

    private fun getNotificationsActionView(): ActionWithBadge? {
        return menu.findItem(app.author.today.main.R.id.r0)?.actionView as? ActionWithBadge
    }

    /**
     * Returns null unless the stored layout implements AtProfileDrawerHolder.
     */
    private fun getProfileDrawer(): AtProfileDrawer? {
        return (profileDrawerLayout as? AtProfileDrawerHolder)?.profileDrawer
    }

    private fun getSearchActionView(): ActionSimple? {
        return menu.findItem(app.author.today.main.R.id.D0)?.actionView as? ActionSimple
    }

    private fun getSearchMenuItem(): MenuItem? {
        return menu?.findItem(app.author.today.main.R.id.D0)
    }

    private fun getSignInMenuItem(): MenuItem? {
        return menu?.findItem(app.author.today.main.R.id.L)
    }

    /**
     * Updates the toolbar avatar and the profile drawer avatar together so they show the same
     * image.
     */
    private fun setAvatar(bitmap: Bitmap) {
        getAvatarActionView()?.setBitmap(bitmap)
        getProfileDrawer()?.setAvatar(bitmap)
    }

    private fun setAvatar(url: String?) {
        getAvatarActionView()?.loadImage(url)
        getProfileDrawer()?.setAvatar(url)
    }

    private fun setDrawerBackground(bitmap: Bitmap) {
        getProfileDrawer()?.setBackground(bitmap)
    }

    private fun setDrawerBackground(url: String?) {
        getProfileDrawer()?.setBackground(url)
    }

    private fun setUserInfo(fio: String) {
        getProfileDrawer()?.setAuthorFio(fio)
    }

    /**
     * Creates the delegate on first call and links it to parentMvpDelegate with this view's id as
     * tag; a parent set later is ignored.
     */
    override fun getMvpDelegate(): MvpDelegate<*> {
        var delegate = mvpDelegate
        if (delegate == null) {
            delegate = MvpDelegate(this)
            mvpDelegate = delegate
            delegate.setParentDelegate(
                parentMvpDelegate,
                id.toString()
            )
        }
        return delegate
    }

    /**
     * Saves the presenter state before detaching, and only when createOptionsMenu has attached the
     * delegate.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mvpDelegate != null && mvpAttached) {
            mvpDelegate?.onSaveInstanceState()
            mvpDelegate?.onDetach()
        }
    }

}
