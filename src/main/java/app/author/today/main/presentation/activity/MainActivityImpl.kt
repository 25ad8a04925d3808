/*
 * Hosts the app's main screens in one fragment container, placed between a toolbar, a navigation
 * drawer at the start and a profile drawer at the end, all driven by a Moxy presenter. Drawer
 * items call presenter methods, and the presenter answers through Main.View to show progress,
 * dialogs and URLs or to go back. Cicerone commands reach the container through MainNavigator,
 * installed on each resume, which swaps this activity's own Screen for its sub-screen. Back
 * presses first close a drawer and are otherwise handed to the presenter, and the toolbar's back
 * state follows the fragment back stack.
 */
package app.author.today.main.presentation.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.core.view.GravityCompat
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.core.navigation.AuthorTodayNavigator
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.navigation.ForwardAnimated
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import app.author.today.main.R
import app.author.today.main.databinding.ActivityMainHolderBinding
import app.author.today.main.mainScreenModule
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.Main
import app.author.today.main_api.presentation.MainActivity
import app.author.today.main_api.presentation.toolbar.AtToolbar
import app.author.today.main_api.presentation.toolbar.AtToolbarFactory
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.toolbar.ToolbarHolder
import app.author.today.navigation_api.common.feature.InAppUpdater
import app.author.today.update_message_dialog_api.presentation.ShowUpdateMessageDialogIfNeed
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Replace
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import io.github.aakira.napier.Napier
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

/**
 * The main shell: toolbar, navigation drawer (start) and profile drawer (end) around one fragment
 * container that shows the [MainSubFeature.MainSubScreen]s. A [Screen] opened from another activity
 * starts this one; opened here, it only shows its sub-screen.
 */
class MainActivityImpl : MvpBaseActivity(), Main.View, MainActivity, ToolbarHolder, ScreenAnalyticsProvider {

    override val modules: List<Module> = listOf(mainScreenModule)
    override val layoutId: Int = R.layout.activity_main_holder
    override val containerId: Int = R.id.F

    val binding: ActivityMainHolderBinding by viewBinding(MainActivityBindingLambda())

    /**
     * Moxy keeps the presenter across configuration changes, so the Koin lookup runs only when
     * Moxy holds no presenter for this activity.
     */
    private val mainPresenter: Main.Presenter by moxyPresenter { get<Main.Presenter>() }

    override val eventManager: EventManager by lazy(EventManagerInjectLambda(this, null, null))

    private val showUpdateMessageDialogIfNeed: ShowUpdateMessageDialogIfNeed by lazy(
        ShowUpdateMessageDialogInjectLambda(this, null, null)
    )

    private val navigatorHolder: NavigatorHolder by inject()

    /**
     * Assigned in onCreate; the presenter property reads it, so any use of that property before
     * onCreate throws.
     */
    private lateinit var toolbar: AtToolbar
    /**
     * Assigned in onPostCreate; handleBackPress depends on it.
     */
    private lateinit var backPressedCallback: BackPressedCallback
    /**
     * Created on the first showProgress and reused afterwards.
     */
    private var progress: LinearProgressIndicator? = null
    private var inAppUpdater: InAppUpdater? = null
    /**
     * Set by the presenter through setChatVisible and read in handleBackPress to hide the chat
     * before going back.
     */
    private var chatVisible = false

    override val presenter: Toolbar.Presenter?
        get() = toolbar.presenter

    override val humanReadableScreenName: String = "main"

    @Parcelize
    class Screen(val subScreen: MainSubFeature.MainSubScreen) : MainSubFeature.MainScreen() {
        /**
         * Screen is a final class, so javaClass.name equals Screen::class.java.name, the same
         * extra key that mainScreen() reads.
         */
        override fun createIntent(context: Context): Intent =
            Intent(context, MainActivityImpl::class.java).putExtra(javaClass.name, this)
    }

    /**
     * The first screen is the sub-screen carried by the launch intent, or null when the intent
     * holds no Screen.
     */
    override fun createScreen(savedInstanceState: Bundle?): com.github.terrakok.cicerone.Screen? =
        intent.mainScreen()?.subScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before anything reads presenter, which delegates to this toolbar.
        toolbar = get<AtToolbarFactory>().create(this, binding.linearLayout)
        toolbar.attach(this, binding.root)
        setupListeners()
        // Each back stack change recomputes whether the toolbar offers back navigation.
        supportFragmentManager.addOnBackStackChangedListener { refreshToolbar() }
        showUpdateMessageDialogIfNeed.showIfNeeded(supportFragmentManager, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Added after the base activity's own callback, so this one is asked first.
        backPressedCallback = BackPressedCallback(this)
        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.root.addDrawerListener(BackPressedDrawerListener(backPressedCallback, this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later reads of intent see the newest Screen.
        setIntent(intent)
        // For a running activity, the sub-screen is sent through the router as forward navigation
        // instead of launching the activity again.
        intent.mainScreen()?.let { get<AuthorTodayRouter>().navigateTo(it.subScreen) }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // A new MainNavigator around an AuthorTodayNavigator for this container is installed on
        // every resume of the fragments.
        navigatorHolder.setNavigator(MainNavigator(AuthorTodayNavigator(this, containerId)))
    }

    override fun onStart() {
        super.onStart()
        // The toolbar presenter learns that the activity is started; onStop reports the opposite
        // before calling super.
        presenter?.onStartedChanged(true)
    }

    override fun onStop() {
        presenter?.onStartedChanged(false)
        super.onStop()
    }

    override fun onDestroy() {
        // Null when no Content state ever arrived; otherwise the updater's listener is removed
        // before the activity goes away.
        inAppUpdater?.unregisterListener()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = toolbar.createOptionsMenu(menu, menuInflater)

    /** Closes an open drawer; with none open, hands the press on to the screen and the router. */
    fun handleBackPress() {
        // The root is the DrawerLayout. Each press closes at most one drawer, the start drawer
        // first: with both open, the first press closes the start drawer and the second closes the
        // end drawer.
        val drawerLayout = binding.root
        when {
            drawerLayout.isDrawerOpen(GravityCompat.START) -> drawerLayout.closeDrawer(GravityCompat.START)
            drawerLayout.isDrawerOpen(GravityCompat.END) -> drawerLayout.closeDrawer(GravityCompat.END)
            else -> {
                // The callback is disabled before goBack because goBack may reach navigateBack,
                // which dispatches the press again; with this callback off, the dispatcher hands
                // that press on instead of calling handleBackPress again.
                backPressedCallback.isEnabled = false
                // The chat is hidden before the presenter goes back.
                if (chatVisible) mainPresenter.hideChat()
                mainPresenter.goBack()
            }
        }
    }

    fun showInfoDialog(title: String, message: String) {
        // The OK button has no listener and only dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun setupListeners() {
        val nav = binding.drawerLayout.drawerLayoutBinding
        // Items of the start drawer: each handler object receives the presenter and runs after the
        // drawers close through onClick below.
        nav.navLibrary.onClick(SetupListeners1NavigateToLibrary(mainPresenter))
        nav.navWorksPopular.onClick(SetupListeners1NavigateToPopularWorks(mainPresenter))
        nav.navWorksNew.onClick(SetupListeners1NavigateToNewWorks(mainPresenter))
        nav.navWorksDiscount.onClick(SetupListeners1NavigateToDiscountWorks(mainPresenter))
        nav.navWorksRecommend.onClick(SetupListeners1NavigateToRecommendWorks(mainPresenter))
        nav.navWorksWhatToListen.onClick(SetupListeners1NavigateToAudioWorks(mainPresenter))
        nav.navWorksFullGenres.onClick(SetupListeners1NavigateToAllGenres(mainPresenter))
        nav.navWorksExtendedSearch.onClick(SetupListeners1NavigateToExtendedSearch(mainPresenter))
        nav.navDiscussions.onClick(SetupListeners1NavigateToDiscussions(mainPresenter))
        nav.navCommunityAuthorsTop.onClick(SetupListeners1NavigateToTopAuthors(mainPresenter))
        nav.navCommunityUsersTop.onClick(SetupListeners1NavigateToTopUsers(mainPresenter))
        nav.navCommunityIllustrations.onClick(SetupListeners1NavigateToIllustrations(mainPresenter))
        nav.navCommunityCompilations.onClick(SetupListeners1NavigateToCompilations(mainPresenter))
        nav.navATCompilations.onClick(SetupListeners1NavigateToATCompilations(mainPresenter))
        nav.navContests.onClick(SetupListeners1NavigateToContests(mainPresenter))
        nav.navProjectNews.onClick(SetupListeners1NavigateToProjectNews(mainPresenter))
        nav.navProjectRules.onClick(SetupListeners1NavigateToProjectRules(mainPresenter))
        nav.navProjectSuggestions.onClick(SetupListeners1NavigateToProjectSuggestions(mainPresenter))
        nav.navProjectHelpCenter.onClick(SetupListeners1NavigateToProjectHelpCenter(mainPresenter))
        nav.navSettings.onClick(SetupListeners1NavigateToSettings(mainPresenter))
        nav.vacancies.onClick(SetupListeners1NavigateToVacancies(mainPresenter))
        // The feedback item calls the presenter method directly.
        nav.navFeedbackShimmer.onClick(mainPresenter::openFeedback)

        val profile = binding.profileXdrawer.drawerLayoutBinding
        // Items of the profile drawer, wired the same way.
        profile.userCircleImage.onClick(MainActivityImplSetupListenersItem2(mainPresenter))
        profile.profileLibrary.onClick(SetupListeners2NavigateToLibrary(mainPresenter))
        profile.profilePrivacy.onClick(MainActivityImplSetupListenersItem3(mainPresenter))
        profile.profileIgnoreList.onClick(MainActivityImplSetupListenersItem4(mainPresenter))
        profile.addWork.onClick(MainActivityImplSetupListenersItem5(mainPresenter))
        profile.addBlogPost.onClick(MainActivityImplSetupListenersItem6(mainPresenter))
        profile.addIllustration.onClick(MainActivityImplSetupListenersItem7(mainPresenter))
        profile.addCompilation.onClick(MainActivityImplSetupListenersItem8(mainPresenter))
        profile.addCycleOfWorks.onClick(MainActivityImplSetupListenersItem9(mainPresenter))
        profile.myBlog.onClick(SetupListeners2NavigateToBlog(mainPresenter))
        profile.myIllustrations.onClick(SetupListeners2NavigateToMyIllustrations(mainPresenter))
        profile.myCompilations.onClick(SetupListeners2NavigateToMyCompilations(mainPresenter))
        profile.myReviews.onClick(SetupListeners2NavigateToReviews(mainPresenter))
        profile.myWorks.onClick(SetupListeners2NavigateToMyWorks(mainPresenter))
        profile.myCyclesOfWorks.onClick(MainActivityImplSetupListenersItem15(mainPresenter))
        profile.personalAccount.onClick(MainActivityImplSetupListenersItem16(mainPresenter))
        profile.accountMyPage.onClick(MainActivityImplSetupListenersItem17(mainPresenter))
        profile.accountGeneral.onClick(MainActivityImplSetupListenersItem18(mainPresenter))
        profile.accountSafety.onClick(MainActivityImplSetupListenersItem19(mainPresenter))
        profile.accountPayments.onClick(MainActivityImplSetupListenersItem20(mainPresenter))
        profile.accountMyOrderHistory.onClick(MainActivityImplSetupListenersItem21(mainPresenter))
        profile.commercialStatusStart.onClick(MainActivityImplSetupListenersItem22(mainPresenter))
        profile.commercialStatusDiscounts.onClick(MainActivityImplSetupListenersItem23(mainPresenter))
        profile.commercialStatusAgencyContract.onClick(MainActivityImplSetupListenersItem24(mainPresenter))
        profile.commercialStatusSummary.onClick(MainActivityImplSetupListenersItem25(mainPresenter))
        profile.commercialStatusWithdrawal.onClick(MainActivityImplSetupListenersItem26(mainPresenter))
        profile.userFio.onClick(MainActivityImplSetupListenersItem27(mainPresenter))
        profile.reportsReadersActivity.onClick(MainActivityImplSetupListenersItem28(mainPresenter))
        profile.profileExit.onClick(MainActivityImplSetupListenersItem29(mainPresenter))
    }

    /** Every drawer item closes the drawers before it opens its section. */
    private fun View.onClick(action: () -> Unit) = setOnClickListener {
        // Both drawers are closed before the action, so the newly opened section is not hidden
        // behind a drawer.
        binding.root.closeDrawers()
        action()
    }

    override fun showInAppUpdateState(state: Main.InAppUpdateState) {
        // Any other state is ignored; the updater is kept so that onDestroy can unregister it.
        if (state is Main.InAppUpdateState.Content) {
            inAppUpdater = state.updater
            state.updater.initAndCheck(this, InAppUpdateDialogShower(this, state.updater))
        }
    }

    override fun setChatVisible(visible: Boolean) {
        chatVisible = visible
    }

    override fun navigateBack() {
        // Goes through the dispatcher, so every enabled callback, BackPressedCallback included,
        // gets the press before the default handling.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun openUrl(url: String) {
        try {
            // With no app that can view the URL, startActivity throws ActivityNotFoundException;
            // this is only logged, and the user sees nothing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Napier.e("No app opens $url", e)
        }
    }

    override fun showExitConfirmation() {
        // Only OK confirms the exit through the presenter; Cancel just dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.exit_confirmation)
            .setPositiveButton(android.R.string.ok) { _, _ -> mainPresenter.exitConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showProgress() {
        // On the first call an indeterminate indicator is inserted at index 1 of linearLayout,
        // right after its first child; later calls reuse it, so no second indicator is ever added.
        val indicator = progress ?: LinearProgressIndicator(this).apply {
            isIndeterminate = true
            binding.linearLayout.addView(this, 1)
        }
        progress = indicator
        indicator.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // GONE frees the indicator's space; this does nothing before the first showProgress.
        progress?.visibility = View.GONE
    }

    override fun refreshToolbar() {
        // The back state comes from canGoBack, which is recomputed on every back stack change.
        presenter?.refreshToolbar(canNavigateToBack = canGoBack())
    }

    /**
     * True as soon as one fragment transaction is on the back stack; an empty stack means there is
     * no back navigation.
     */
    override fun canGoBack(): Boolean = supportFragmentManager.backStackEntryCount > 0

    /**
     * Reads the extra under the key that createIntent writes; null when the intent has none.
     */
    private fun Intent.mainScreen(): Screen? = getParcelableExtra(Screen::class.java.name)

    /**
     * Commands for a [Screen] show its sub-screen in this activity's container instead of starting
     * the activity again; everything else goes to the app navigator unchanged.
     */
    private class MainNavigator(private val navigator: AuthorTodayNavigator) : Navigator {

        // Each command is converted on its own, in its original order, before the wrapped
        // navigator applies them.
        override fun applyCommands(commands: Array<out Command>) {
            navigator.applyCommands(commands.map(::unwrap).toTypedArray())
        }

        // Only Forward, Replace, BackTo and ForwardAnimated that target a Screen are rebuilt
        // around its sub-screen, and ForwardAnimated keeps its animation; for example,
        // Forward(Screen(X)) becomes Forward(X) and shows X in this container. Every other command
        // passes through unchanged.
        private fun unwrap(command: Command): Command = when {
            command is Forward && command.screen is Screen -> Forward(command.screen.sub())
            command is Replace && command.screen is Screen -> Replace(command.screen.sub())
            command is BackTo && command.screen is Screen -> BackTo(command.screen.sub())
            command is ForwardAnimated && command.screen is Screen ->
                ForwardAnimated(command.screen.sub(), command.animation)
            else -> command
        }

        // unwrap calls this only after its is-Screen check on the same screen, so the cast holds
        // there.
        private fun com.github.terrakok.cicerone.Screen?.sub() = (this as Screen).subScreen
    }
}
