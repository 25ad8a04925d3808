/*
 * Declares the contract for the main screen's toolbar and drawers. A screen's ToolbarVariants
 * request comes in through setUpToolbarVariant, and the view renders a State: Hidden, a simple
 * title bar, or the full default toolbar with counts, avatar and drawer items. Clicks and the
 * started, active and back-navigation inputs flow the other way, from the view into the presenter.
 */
package app.author.today.main_api.presentation.toolbar

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.entity.NavigationTopLevelItems
import app.author.today.main_api.domain.entity.NotificationCounts
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.entity.ProfileTopLevelItems
import app.author.today.main_api.domain.entity.ToolbarItems
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The main screen's toolbar and drawers: the host activity's presenter picks what to show from the
 * variant the current screen asks for.
 */
abstract class Toolbar {

    /**
     * The annotation on the interface covers both methods, so each is kept as its latest call and
     * replayed on attach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun renderState(state: State)

        fun setCanNavigateToBack(canNavigateToBack: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onCommentsClick()
        abstract fun onMessagesClick()
        abstract fun onNotificationsClick()
        abstract fun onSearchClick()
        abstract fun onAuthorizationClick()

        /** The host view was started (true) or stopped (false). */
        abstract fun onStartedChanged(started: Boolean)

        abstract fun refreshToolbar(canNavigateToBack: Boolean)

        abstract fun setToolbarActive(active: Boolean)

        abstract fun setUpToolbarVariant(variant: ToolbarVariants)
    }

    /** What a screen asks the toolbar to be. */
    sealed class ToolbarVariants {
        object Hide : ToolbarVariants()

        data class SimpleWithTitle(val title: String) : ToolbarVariants()

        data class Default(
            val hideToolbar: Boolean,
            val dynamicContentChangeToolbar: Boolean,
        ) : ToolbarVariants()
    }

    /** What the toolbar shows. */
    sealed class State {
        object Hidden : State()

        /**
         * Unlike the variants, the State classes are not data classes. Two states with equal
         * fields are therefore not equal, and any comparison sees each new instance as a change.
         */
        class SimpleWithTitle(val title: String) : State()

        class DefaultToolbar(
            val notificationCounts: NotificationCounts,
            val avatar: Avatar,
            val navDrawerBackground: DrawerBackground,
            val userFullName: String?,
            val navDrawerItems: Map<NavigationItems, Boolean>,
            val navTopLevelItemsOrdered: List<NavigationTopLevelItems>,
            val navDrawerProfileItems: Map<ProfileItems, Boolean>,
            val navDrawerProfileTopLevelItemsOrdered: List<ProfileTopLevelItems>,
            val navToolbarItems: Map<ToolbarItems, Boolean>,
            val navDrawerVacanciesCount: Int,
        ) : State()
    }

    /**
     * Avatar and DrawerBackground share one shape: nothing, a URL to load, or a bitmap already in
     * memory.
     */
    sealed class Avatar {
        object Empty : Avatar()
        class Url(val url: String) : Avatar()
        class Bitmap(val bitmap: android.graphics.Bitmap) : Avatar()
    }

    sealed class DrawerBackground {
        object Empty : DrawerBackground()
        class Url(val url: String) : DrawerBackground()
        class Bitmap(val bitmap: android.graphics.Bitmap) : DrawerBackground()
    }
}
