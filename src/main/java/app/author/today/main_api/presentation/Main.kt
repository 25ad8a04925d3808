/*
 * Declares the main screen's view and presenter contract for Moxy. The presenter has one public
 * to* method per drawer or toolbar item, and each one only forwards to an abstract open* or
 * search* method that a concrete presenter implements. exit() takes no action of its own; it only
 * asks the view for a confirmation. InAppUpdateState carries the progress of the update check to
 * the view through showInAppUpdateState.
 */
package app.author.today.main_api.presentation

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.navigation_api.common.feature.InAppUpdater
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The main screen: the drawer and toolbar items open native sections or site pages.
 */
abstract class Main {

    /**
     * The strategies decide what a view that attaches later still receives. The update state and
     * chat visibility are kept, and each is replayed as its latest value. Back navigation, opening
     * a URL and the exit confirmation are kept only until a view has run them, so recreating the
     * view does not repeat them.
     */
    interface View : BaseView {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showInAppUpdateState(state: InAppUpdateState)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setChatVisible(visible: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun navigateBack()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openUrl(url: String)

        /** Asks the user to confirm the sign-out; a confirmation calls [Presenter.exitConfirmed]. */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showExitConfirmation()
    }

    /**
     * The to* methods below are final, as Kotlin functions are by default, so a subclass changes
     * what an item does by overriding its open* or search* target, not the to* method.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun openHome()
        abstract fun openLibrary()
        abstract fun openMyWorks()
        abstract fun openBlogEditor()
        abstract fun openCommercialStart()
        abstract fun openCommercialSummary()
        abstract fun openCommercialWithdrawal()
        abstract fun openAgencyContract()
        abstract fun openCommercialDiscounts()
        abstract fun openMyCyclesOfWorks()
        abstract fun openMyCompilations()
        abstract fun openMyIllustrations()
        abstract fun openPersonalAccount()
        abstract fun openReviews()
        abstract fun openAddWork()
        abstract fun openAddCompilation()
        abstract fun openExtendedSearch()
        abstract fun openAddCycleOfWorks()
        abstract fun openAddBlogPost()
        abstract fun openAddIllustration()
        abstract fun openSettings()
        abstract fun openTopAuthors()
        abstract fun openTopUsers()
        abstract fun openVacancies()
        abstract fun openAtCompilations()
        abstract fun openRules()
        abstract fun openNews()
        abstract fun openIgnoreList()
        abstract fun openHelpCenter()
        abstract fun openDiscussion()
        abstract fun openContests()
        abstract fun openCompilations()
        abstract fun openAllGenres()
        abstract fun openPrivacy()
        abstract fun openSuggestions()
        abstract fun openProfile()
        abstract fun openAccountGeneral()
        abstract fun openAccountWallet()
        abstract fun openAccountSecurity()
        abstract fun openAccountOrders()
        abstract fun openReadersActivityReports()
        abstract fun openIllustrations()
        /**
         * The four search* methods back the new, discount, recommended and popular works items
         * through toNewWorks, toDiscountWorks, toRecommendWorks and toPopularWorks.
         */
        abstract fun searchNew()
        abstract fun searchDiscounts()
        abstract fun searchRecommended()
        abstract fun searchPopular()
        abstract fun openWhatToListen()
        /**
         * goBack, exitConfirmed, refreshUpdates, hideChat and openFeedback have no to* forwarder,
         * so callers reach them directly.
         */
        abstract fun goBack()
        abstract fun exitConfirmed()
        abstract fun refreshUpdates()
        abstract fun hideChat()
        abstract fun openFeedback()

        /** The drawer's sign-out item. */
        fun exit() = viewState.showExitConfirmation()

        // Drawer and toolbar items
        fun toHome() = openHome()
        /**
         * Some to* names differ from their targets. toBlog calls openBlogEditor, toAccountSafety
         * calls openAccountSecurity, toAccountOrderHistory calls openAccountOrders and
         * toAudioWorks calls openWhatToListen, so trace an item by its target's name.
         */
        fun toLibrary() = openLibrary()
        fun toMyWorks() = openMyWorks()
        fun toBlog() = openBlogEditor()
        fun toCommercialStatusStart() = openCommercialStart()
        fun toCommercialStatusSummary() = openCommercialSummary()
        fun toCommercialStatusWithdrawal() = openCommercialWithdrawal()
        fun toCommercialStatusAgencyContract() = openAgencyContract()
        fun toCommercialStatusDiscounts() = openCommercialDiscounts()
        fun toMyCyclesOfWorks() = openMyCyclesOfWorks()
        fun toMyCompilations() = openMyCompilations()
        fun toMyIllustrations() = openMyIllustrations()
        fun toPersonalAccount() = openPersonalAccount()
        fun toReviews() = openReviews()
        fun toAddWork() = openAddWork()
        fun toAddCompilation() = openAddCompilation()
        fun toExtendedSearch() = openExtendedSearch()
        fun toAddCycleOfWorks() = openAddCycleOfWorks()
        fun toAddBlogPost() = openAddBlogPost()
        fun toAddIllustration() = openAddIllustration()
        fun toSettings() = openSettings()
        fun toTopAuthors() = openTopAuthors()
        fun toTopUsers() = openTopUsers()
        fun toVacancies() = openVacancies()
        fun toATCompilations() = openAtCompilations()
        fun toProjectRules() = openRules()
        fun toProjectNews() = openNews()
        fun toIgnoreList() = openIgnoreList()
        fun toProjectHelpCenter() = openHelpCenter()
        fun toDiscussions() = openDiscussion()
        fun toContests() = openContests()
        fun toCompilations() = openCompilations()
        fun toAllGenres() = openAllGenres()
        fun toPrivacy() = openPrivacy()
        fun toProjectSuggestions() = openSuggestions()
        fun toProfile() = openProfile()
        fun toAccountGeneral() = openAccountGeneral()
        fun toAccountWallet() = openAccountWallet()
        fun toAccountSafety() = openAccountSecurity()
        fun toAccountOrderHistory() = openAccountOrders()
        fun toReadersActivity() = openReadersActivityReports()
        fun toIllustrations() = openIllustrations()
        fun toNewWorks() = searchNew()
        fun toDiscountWorks() = searchDiscounts()
        fun toRecommendWorks() = searchRecommended()
        fun toPopularWorks() = searchPopular()
        fun toAudioWorks() = openWhatToListen()
    }

    /** The in-app update check: running, done (with the updater) or failed. */
    sealed class InAppUpdateState {
        /**
         * Loading and Error are objects that carry no data, and only Content carries an
         * InAppUpdater. A view tells the states apart with a when over the sealed class.
         */
        object Loading : InAppUpdateState()
        class Content(val updater: InAppUpdater) : InAppUpdateState()
        object Error : InAppUpdateState()
    }
}
