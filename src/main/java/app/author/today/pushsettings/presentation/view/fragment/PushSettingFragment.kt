package app.author.today.pushsettings.presentation.view.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.koin
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.WebPushFrequency
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.net.data.PathBuilder
import app.author.today.pushsettings.R
import app.author.today.pushsettings.databinding.FragmentPushSettingsBinding
import app.author.today.pushsettings.databinding.IncludeBlockPushBinding
import app.author.today.pushsettings.databinding.IncludeBlockPushSettingsButtonBinding
import app.author.today.pushsettings.databinding.IncludeBlockSystemBinding
import app.author.today.pushsettings.domain.NotificationsElements
import app.author.today.pushsettings.presentation.contract.PushSettings
import app.author.today.pushsettings.presentation.view.dialog.NotificationFrequencyDialog
import app.author.today.pushsettings.presentation.view.dialog.toWebPushFrequency
import app.author.today.pushsettings.pushSettingsModule
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.widgets.layout.ErrorState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

class PushSettingFragment : MvpBaseFragment(), PushSettings.View {

  override val screenName: String = "settings_push"

  override val screenCategory: String = "settings"

  override val humanReadableScreenName: String by lazy { getString(R.string.push_settings_screen_name) }

  override val layoutResId: Int
    get() = R.layout.fragment_push_settings

  private val fragmentBinding: FragmentPushSettingsBinding by viewBinding(FragmentPushSettingsBinding::bind)

  private val blockPushBinding: IncludeBlockPushBinding by viewBinding { _: View ->
    fragmentBinding.blockPushInclude
  }

  private val blockPushSettingsButtonBinding: IncludeBlockPushSettingsButtonBinding by viewBinding { _: View ->
    fragmentBinding.blockPushSettingsButtonInclude
  }

  private val blockSystemBinding: IncludeBlockSystemBinding by viewBinding { _: View ->
    fragmentBinding.blockSystemInclude
  }

  /**
   * Resolved lazily on first use without synchronization, which assumes access from the main
   * thread.
   */
  private val errorStateFactory: ErrorState.Factory by inject(mode = LazyThreadSafetyMode.NONE)
  private val spannableFactory: SpannableWithInternalLinksFactory by inject(mode = LazyThreadSafetyMode.NONE)

  override val koinModules: List<Module> = listOf(pushSettingsModule)

  private val presenter: PushSettings.Presenter by moxyPresenter {
    // Moxy keeps one presenter across configuration changes, so this first refresh runs once per
    // presenter; later reloads come from onResume.
    koin.get<PushSettings.Presenter>().also { it.refresh() }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Without a link movement method, links inside the title text would render but ignore taps.
    blockPushSettingsButtonBinding.titleText.movementMethod = LinkMovementMethodCompat.getInstance()
    setupCheckedTracking()
  }

  override fun onPause() {
    super.onPause()
    // Leaving the screen sends whatever the switches show now, so changes made without any
    // explicit save button are still sent to the presenter.
    saveCurrentSettings()
    // Runs after the save so the token update follows the latest settings.
    presenter.updateFcmToken()
  }

  override fun onResume() {
    super.onResume()
    // Reloads every time the screen returns to the foreground, so changes made elsewhere, such as
    // granting the notification permission in system settings, show up here.
    presenter.refresh()
  }

  override fun showState(state: PushSettings.State) {
    with(fragmentBinding) {
      when (state) {
        is PushSettings.State.OnDisplay -> {
          // Visibility is applied before values so hidden options are already gone when their
          // states are set.
          applyAvailableElements(state.elementsAvailability)
          applyDisplay(state.settings, state.pushAvailable)
          contentLayout.showContent()
        }
        PushSettings.State.OnLoading -> {
          contentLayout.showLoading()
        }
        is PushSettings.State.OnError -> {
          // The error state lets the user retry through presenter.refresh or leave through the
          // back dispatcher.
          showSimpleError(state.message)
        }
      }
    }
  }

  override fun showMessage(message: String, isError: Boolean) {
    messageManager?.showInfoMessage(message, isError = isError)
  }

  override fun openNotificationFrequencyDialog(webPushFrequency: WebPushFrequency) {
    // The tag check stops a second dialog from stacking on top when the button is tapped again
    // while one is already showing.
    if (parentFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_NOTIFICATION_FREQUENCY_DIALOG") == null) {
      // These indices must follow the dialog's item order and the reverse mapping in
      // toWebPushFrequency. Reordering one without the others picks the wrong frequency.
      val selectedIndex = when (webPushFrequency) {
        WebPushFrequency.Always -> 0
        WebPushFrequency.OncePerHour -> 1
        WebPushFrequency.TwicePerDay -> 2
        WebPushFrequency.OncePerDay -> 3
      }
      val dialog = NotificationFrequencyDialog.newInstance(selectedIndex)
      // The listener is registered before show so the result key already has a receiver when the
      // dialog returns its choice. Registering again on a later open replaces the previous
      // listener for the same key.
      setFragmentResultListener("app.author.today.settings.presentation.view.notification_frequency_request") { _, bundle ->
        val frequency = bundle.getInt("app.author.today.settings.presentation.view.notification_frequency__result")
          .toWebPushFrequency()
        onFrequencySelected(frequency)
      }
      dialog.show(parentFragmentManager, "app.author.today.settings.presentation.view.TAG_NOTIFICATION_FREQUENCY_DIALOG")
    }
  }

  /**
   * Order matters here: the label is updated first, then the switches are saved, and only then
   * does the presenter receive the chosen frequency.
   */
  private fun onFrequencySelected(webPushFrequency: WebPushFrequency) {
    applyFrequency(webPushFrequency)
    saveCurrentSettings()
    presenter.setFrequency(webPushFrequency)
  }

  private fun saveCurrentSettings() {
    with(blockPushSettingsButtonBinding) {
      val settings = collectNotificationSettings()
        .copy(webPushEnabled = webPushEnabled.isChecked)
      presenter.saveSettings(settings)
    }
  }

  /**
   * Reads every checkbox, including ones hidden by applyAvailableElements, so a hidden option
   * keeps whatever value was last applied to it instead of being reset.
   */
  private fun collectNotificationSettings(): NotificationSettings {
    with(blockSystemBinding) {
      with(blockPushBinding) {
        with(blockPushSettingsButtonBinding) {
          return NotificationSettings(
            bellMarkAllAsRead = bellMarkAllRead.isChecked,
            bellMarkGroupNotifications = bellMarkGroupNotifications.isChecked,
            bellOnlyUnread = bellOnlyUnread.isChecked,
            bellNewWorks = bellNewWorks.isChecked,
            bellNewWorksInSeries = bellNewWorksInSeries.isChecked,
            bellNewAudioWorks = bellNewAudioWorks.isChecked,
            bellWorkUpdatesReadStatus = bellWorkUpdatesReadStatus.isChecked,
            bellWorkUpdatesReadLaterStatus = bellWorkUpdatesReadLaterStatus.isChecked,
            bellWorkPurchases = bellWorkPurchases.isChecked,
            bellWorkDiscounts = bellWorkDiscounts.isChecked,
            bellWorksInSeriesDiscounts = bellWorksInSeriesDiscounts.isChecked,
            bellAudioWorkDiscounts = bellAudioWorkDiscounts.isChecked,
            bellWorkFinishedReadStatus = bellWorkFinishedReadStatus.isChecked,
            bellWorkFinishedReadLaterStatus = bellWorkFinishedReadLaterStatus.isChecked,
            bellCollectionUpdates = bellCollectionUpdates.isChecked,
            bellNewPosts = bellNewPosts.isChecked,
            bellNewSubscribers = bellNewSubscribers.isChecked,
            bellNewCommentReplies = bellNewCommentReplies.isChecked,
            bellNewUserAwards = bellNewUserAwards.isChecked,
            bellNewArts = bellNewArts.isChecked,
            bellSeriesUpdates = bellSeriesUpdates.isChecked,
            webPushNewWorks = webPushNewWorks.isChecked,
            webPushNewWorksInSeries = webPushNewWorksInSeries.isChecked,
            webPushNewAudioWorks = webPushNewAudioWorks.isChecked,
            webPushWorkUpdatesReadStatus = webPushWorkUpdatesReadStatus.isChecked,
            webPushWorkUpdatesReadLaterStatus = webPushWorkUpdatesReadLaterStatus.isChecked,
            webPushWorkPurchases = webPushWorkPurchases.isChecked,
            webPushWorkDiscounts = webPushWorkDiscounts.isChecked,
            webPushWorksInSeriesDiscounts = webPushWorksInSeriesDiscounts.isChecked,
            webPushAudioWorkDiscounts = webPushAudioWorkDiscounts.isChecked,
            webPushWorkFinishedReadStatus = webPushWorkFinishedReadStatus.isChecked,
            webPushWorkFinishedReadLaterStatus = webPushWorkFinishedReadLaterStatus.isChecked,
            webPushCollectionUpdates = webPushCollectionUpdates.isChecked,
            webPushNewPosts = webPushNewPosts.isChecked,
            webPushNewSubscribers = webPushNewSubscribers.isChecked,
            webPushNewCommentReplies = webPushNewCommentReplies.isChecked,
            webPushNewComments = webPushNewComments.isChecked,
            webPushNewArts = webPushNewArts.isChecked,
            webPushNewUserAwards = webPushNewUserAwards.isChecked,
            webPushSeriesUpdates = webPushSeriesUpdates.isChecked,
            webPushEnabled = webPushEnabled.isChecked
          )
        }
      }
    }
  }

  /**
   * The three mark/group/unread options are switches; the rest are checkboxes, matching the two
   * helper methods.
   */
  private fun applyBellSettings(settings: NotificationSettings) {
    with(blockSystemBinding) {
      applySwitch(bellMarkAllRead, settings.bellMarkAllAsRead)
      applySwitch(bellMarkGroupNotifications, settings.bellMarkGroupNotifications)
      applySwitch(bellOnlyUnread, settings.bellOnlyUnread)
      applyCheckBox(bellNewWorks, settings.bellNewWorks)
      applyCheckBox(bellNewWorksInSeries, settings.bellNewWorksInSeries)
      applyCheckBox(bellNewAudioWorks, settings.bellNewAudioWorks)
      applyCheckBox(bellWorkUpdatesReadStatus, settings.bellWorkUpdatesReadStatus)
      applyCheckBox(bellWorkUpdatesReadLaterStatus, settings.bellWorkUpdatesReadLaterStatus)
      applyCheckBox(bellWorkPurchases, settings.bellWorkPurchases)
      applyCheckBox(bellWorkDiscounts, settings.bellWorkDiscounts)
      applyCheckBox(bellWorksInSeriesDiscounts, settings.bellWorksInSeriesDiscounts)
      applyCheckBox(bellAudioWorkDiscounts, settings.bellAudioWorkDiscounts)
      applyCheckBox(bellWorkFinishedReadStatus, settings.bellWorkFinishedReadStatus)
      applyCheckBox(bellWorkFinishedReadLaterStatus, settings.bellWorkFinishedReadLaterStatus)
      applyCheckBox(bellCollectionUpdates, settings.bellCollectionUpdates)
      applyCheckBox(bellNewPosts, settings.bellNewPosts)
      applyCheckBox(bellNewSubscribers, settings.bellNewSubscribers)
      applyCheckBox(bellNewCommentReplies, settings.bellNewCommentReplies)
      applyCheckBox(bellNewUserAwards, settings.bellNewUserAwards)
      applyCheckBox(bellNewArts, settings.bellNewArts)
      applyCheckBox(bellSeriesUpdates, settings.bellSeriesUpdates)
    }
  }

  private fun applyWebPushSettings(settings: NotificationSettings) {
    // The master web push switch is in a different binding from the category checkboxes.
    with(blockPushSettingsButtonBinding) { applySwitch(webPushEnabled, settings.webPushEnabled) }
    with(blockPushBinding) {
      applyCheckBox(webPushNewWorks, settings.webPushNewWorks)
      applyCheckBox(webPushNewWorksInSeries, settings.webPushNewWorksInSeries)
      applyCheckBox(webPushNewAudioWorks, settings.webPushNewAudioWorks)
      applyCheckBox(webPushWorkUpdatesReadStatus, settings.webPushWorkUpdatesReadStatus)
      applyCheckBox(webPushWorkUpdatesReadLaterStatus, settings.webPushWorkUpdatesReadLaterStatus)
      applyCheckBox(webPushCollectionUpdates, settings.webPushCollectionUpdates)
      applyCheckBox(webPushWorkDiscounts, settings.webPushWorkDiscounts)
      applyCheckBox(webPushWorksInSeriesDiscounts, settings.webPushWorksInSeriesDiscounts)
      applyCheckBox(webPushAudioWorkDiscounts, settings.webPushAudioWorkDiscounts)
      applyCheckBox(webPushWorkFinishedReadStatus, settings.webPushWorkFinishedReadStatus)
      applyCheckBox(webPushWorkFinishedReadLaterStatus, settings.webPushWorkFinishedReadLaterStatus)
      applyCheckBox(webPushNewPosts, settings.webPushNewPosts)
      applyCheckBox(webPushNewSubscribers, settings.webPushNewSubscribers)
      applyCheckBox(webPushNewCommentReplies, settings.webPushNewCommentReplies)
      applyCheckBox(webPushNewComments, settings.webPushNewComments)
      applyCheckBox(webPushNewArts, settings.webPushNewArts)
      applyCheckBox(webPushNewUserAwards, settings.webPushNewUserAwards)
      applyCheckBox(webPushWorkPurchases, settings.webPushWorkPurchases)
      applyCheckBox(webPushSeriesUpdates, settings.webPushSeriesUpdates)
    }
  }

  private fun applyPushAvailability(
    webPushEnabled: Boolean,
    pushAvailable: PushSettings.PushAvailable,
  ) {
    // The category list stays expanded only when the user has web push on and push delivery is
    // actually possible. With pushes unavailable it collapses even if the saved setting is on.
    with(fragmentBinding) { expandableLayout.setExpanded(webPushEnabled && pushAvailable == PushSettings.PushAvailable.Available) }
    with(blockPushSettingsButtonBinding) {
      // The user cannot toggle the master switch unless pushes are available. Its stored value is
      // still shown and saved.
      this.webPushEnabled.isEnabled = pushAvailable == PushSettings.PushAvailable.Available
      when (pushAvailable) {
        PushSettings.PushAvailable.Available -> {
          titleText.text = getString(R.string.push_settings_available_title)
          descriptionText.text = getString(R.string.push_settings_available_description)
        }
        PushSettings.PushAvailable.NotAvailableWithoutServices -> {
          titleText.text = getString(R.string.push_settings_not_available_without_services)
          descriptionText.text = getString(R.string.push_settings_not_available_description)
        }
        PushSettings.PushAvailable.NotAvailableWithoutPermission -> {
          titleText.text = getString(
            R.string.push_settings_not_available_without_permission,
            PathBuilder.build("android/system/app-settings"),
          ).let { spannableFactory.linkifyHtml(it) }
          descriptionText.text = getString(R.string.push_settings_not_available_description)
        }
        else -> Unit
      }
    }
  }

  private fun applyDisplay(
    notificationSettings: NotificationSettings,
    pushAvailable: PushSettings.PushAvailable,
  ) {
    // Bell settings, web push settings, availability and frequency are independent blocks, but
    // availability must come after applyWebPushSettings so the expanded state matches the restored
    // master switch.
    applyBellSettings(notificationSettings)
    applyWebPushSettings(notificationSettings)
    applyPushAvailability(notificationSettings.webPushEnabled, pushAvailable)
    applyFrequency(notificationSettings.webPushFrequency)
    // On the first display, listeners are attached only after the switches above have been set, so
    // restoring saved values does not trigger the expand animation or scrolling.
    setupClickListeners()
  }

  private fun applyAvailableElements(availableElements: Set<NotificationsElements>) {
    with(blockSystemBinding) {
      bellNewWorks.setElementVisibility(NotificationsElements.BELL_NEW_WORKS, availableElements)
      bellNewWorksInSeries.setElementVisibility(
        NotificationsElements.BELL_NEW_WORKS_IN_SERIES,
        availableElements,
      )
      bellNewAudioWorks.setElementVisibility(
        NotificationsElements.BELL_NEW_AUDIO_WORKS,
        availableElements,
      )
      bellWorkUpdatesReadStatus.setElementVisibility(
        NotificationsElements.BELL_WORK_UPDATES_READ_LISTEN_STATUS,
        availableElements,
      )
      bellWorkUpdatesReadLaterStatus.setElementVisibility(
        NotificationsElements.BELL_WORK_UPDATES_READ_LATER_STATUS,
        availableElements,
      )
      bellWorkPurchases.setElementVisibility(
        NotificationsElements.BELL_WORK_PURCHASES,
        availableElements,
      )
      bellWorkDiscounts.setElementVisibility(
        NotificationsElements.BELL_WORK_DISCOUNTS,
        availableElements,
      )
      bellWorksInSeriesDiscounts.setElementVisibility(
        NotificationsElements.BELL_WORKS_IN_SERIES_DISCOUNTS,
        availableElements,
      )
      bellAudioWorkDiscounts.setElementVisibility(
        NotificationsElements.BELL_AUDIO_WORKS_DISCOUNTS,
        availableElements,
      )
      bellWorkFinishedReadStatus.setElementVisibility(
        NotificationsElements.BELL_WORK_FINISHED_READ_LISTEN_STATUS,
        availableElements,
      )
      bellWorkFinishedReadLaterStatus.setElementVisibility(
        NotificationsElements.BELL_WORK_FINISHED_READ_LATER_STATUS,
        availableElements,
      )
      bellCollectionUpdates.setElementVisibility(
        NotificationsElements.BELL_COLLECTION_UPDATES,
        availableElements,
      )
      bellNewPosts.setElementVisibility(NotificationsElements.BELL_NEW_POSTS, availableElements)
      bellNewSubscribers.setElementVisibility(
        NotificationsElements.BELL_NEW_SUBSCRIBERS,
        availableElements,
      )
      bellNewCommentReplies.setElementVisibility(
        NotificationsElements.BELL_NEW_COMMENT_REPLIES,
        availableElements,
      )
      bellNewUserAwards.setElementVisibility(
        NotificationsElements.BELL_NEW_USER_AWARDS,
        availableElements,
      )
      bellNewArts.setElementVisibility(NotificationsElements.BELL_NEW_ARTS, availableElements)
      bellSeriesUpdates.setElementVisibility(
        NotificationsElements.BELL_SERIES_UPDATES,
        availableElements,
      )
    }

    with(blockPushBinding) {
      webPushNewWorks.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_WORKS, availableElements)
      webPushNewWorksInSeries.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_WORKS_IN_SERIES,
        availableElements,
      )
      webPushNewAudioWorks.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_AUDIO_WORKS,
        availableElements,
      )
      webPushWorkUpdatesReadStatus.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_UPDATES_READ_LISTEN_STATUS,
        availableElements,
      )
      webPushWorkUpdatesReadLaterStatus.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_UPDATES_READ_LATER_STATUS,
        availableElements,
      )
      webPushCollectionUpdates.setElementVisibility(
        NotificationsElements.WEB_PUSH_COLLECTION_UPDATES,
        availableElements,
      )
      webPushWorkDiscounts.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_DISCOUNTS,
        availableElements,
      )
      webPushWorksInSeriesDiscounts.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORKS_IN_SERIES_DISCOUNTS,
        availableElements,
      )
      webPushAudioWorkDiscounts.setElementVisibility(
        NotificationsElements.WEB_PUSH_AUDIO_WORKS_DISCOUNTS,
        availableElements,
      )
      webPushWorkFinishedReadStatus.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_FINISHED_READ_LISTEN_STATUS,
        availableElements,
      )
      webPushWorkFinishedReadLaterStatus.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_FINISHED_READ_LATER_STATUS,
        availableElements,
      )
      webPushNewPosts.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_POSTS, availableElements)
      webPushNewSubscribers.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_SUBSCRIBERS,
        availableElements,
      )
      webPushNewCommentReplies.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_COMMENT_REPLIES,
        availableElements,
      )
      webPushNewComments.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_COMMENTS, availableElements)
      webPushNewArts.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_ARTS, availableElements)
      webPushNewUserAwards.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_USER_AWARDS,
        availableElements,
      )
      webPushWorkPurchases.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_PURCHASES,
        availableElements,
      )
      webPushSeriesUpdates.setElementVisibility(
        NotificationsElements.WEB_PUSH_SERIES_UPDATES,
        availableElements,
      )
    }
  }

  /**
   * This mapping is exhaustive over WebPushFrequency, so adding a new frequency will not compile
   * until a label is added here and an index is added in openNotificationFrequencyDialog.
   */
  private fun applyFrequency(webPushFrequency: WebPushFrequency) {
    val frequencyString = when (webPushFrequency) {
      WebPushFrequency.Always -> getString(R.string.web_push_frequency_always)
      WebPushFrequency.OncePerHour -> getString(R.string.web_push_frequency_once_per_hour)
      WebPushFrequency.TwicePerDay -> getString(R.string.web_push_frequency_twice_per_day)
      WebPushFrequency.OncePerDay -> getString(R.string.web_push_frequency_once_per_day)
    }
    blockPushBinding.notificationFrequencyButton.setDescription(frequencyString)
  }

  private fun showSimpleError(errorMessage: String) {
    fragmentBinding.contentLayout.showError(
      errorStateFactory.create(
        message = errorMessage,
        actionListenerBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
        requestFunction = presenter::refresh,
      ),
    )
  }

  private fun applySwitch(view: SwitchCompat, isChecked: Boolean) {
    // Setting isChecked normally animates the toggle. Jumping the drawables shows the restored
    // state immediately instead of playing the animation on every load.
    view.isChecked = isChecked
    view.jumpDrawablesToCurrentState()
  }

  private fun applyCheckBox(view: CheckBox, isChecked: Boolean) {
    // Same reason as for switches: restored values appear without the toggle animation.
    view.isChecked = isChecked
    view.jumpDrawablesToCurrentState()
  }

  /**
   * Every toggle that collectNotificationSettings reads is listed here, and the master switch sits
   * between the bell and web push groups. A toggle added to the layout also needs to be added to
   * this list.
   */
  private fun setupCheckedTracking() {
    listOf(
      blockSystemBinding.bellMarkAllRead,
      blockSystemBinding.bellMarkGroupNotifications,
      blockSystemBinding.bellOnlyUnread,
      blockSystemBinding.bellNewWorks,
      blockSystemBinding.bellNewWorksInSeries,
      blockSystemBinding.bellNewAudioWorks,
      blockSystemBinding.bellWorkUpdatesReadStatus,
      blockSystemBinding.bellWorkUpdatesReadLaterStatus,
      blockSystemBinding.bellWorkPurchases,
      blockSystemBinding.bellWorkDiscounts,
      blockSystemBinding.bellWorksInSeriesDiscounts,
      blockSystemBinding.bellAudioWorkDiscounts,
      blockSystemBinding.bellWorkFinishedReadStatus,
      blockSystemBinding.bellWorkFinishedReadLaterStatus,
      blockSystemBinding.bellCollectionUpdates,
      blockSystemBinding.bellNewPosts,
      blockSystemBinding.bellNewSubscribers,
      blockSystemBinding.bellNewCommentReplies,
      blockSystemBinding.bellNewUserAwards,
      blockSystemBinding.bellNewArts,
      blockSystemBinding.bellSeriesUpdates,
      blockPushSettingsButtonBinding.webPushEnabled,
      blockPushBinding.webPushNewWorks,
      blockPushBinding.webPushNewWorksInSeries,
      blockPushBinding.webPushNewAudioWorks,
      blockPushBinding.webPushWorkUpdatesReadStatus,
      blockPushBinding.webPushWorkUpdatesReadLaterStatus,
      blockPushBinding.webPushWorkPurchases,
      blockPushBinding.webPushWorkDiscounts,
      blockPushBinding.webPushWorksInSeriesDiscounts,
      blockPushBinding.webPushAudioWorkDiscounts,
      blockPushBinding.webPushWorkFinishedReadStatus,
      blockPushBinding.webPushWorkFinishedReadLaterStatus,
      blockPushBinding.webPushCollectionUpdates,
      blockPushBinding.webPushNewPosts,
      blockPushBinding.webPushNewSubscribers,
      blockPushBinding.webPushNewComments,
      blockPushBinding.webPushNewCommentReplies,
      blockPushBinding.webPushNewUserAwards,
      blockPushBinding.webPushNewArts,
      blockPushBinding.webPushSeriesUpdates,
    ).forEach { switchComponent(it, null) }
  }

  private fun setupClickListeners() {
    with(fragmentBinding) {
      backButton.setOnClickListenerWithAnalytics { requireActivity().onBackPressedDispatcher.onBackPressed() }
      switchComponent(
        blockPushSettingsButtonBinding.webPushEnabled,
      ) { _, isChecked ->
        if (isChecked) {
          expandableLayout.expand()
          // The scroll is animated toward the newly expanded content so the user sees the options
          // that just appeared.
          scrollToContent()
        } else {
          expandableLayout.collapse()
        }
      }
    }

    with(blockPushBinding) {
      notificationFrequencyButton.setOnClickListenerWithAnalytics { presenter.loadSettings() }
      updateFcm.setOnClickListenerWithAnalytics {
        val title = getString(R.string.update_fcm_dialog_title)
        MaterialAlertDialogBuilder(requireContext())
          .setTitle(title)
          .setMessage(getString(R.string.update_fcm_dialog_message))
          .setPositiveButton(title, getString(R.string.update_fcm_dialog_positive)) { _, _ -> presenter.onStop() }
          .setNegativeButton(title, getString(R.string.update_fcm_dialog_negative), null)
          .show()
      }
    }
  }

  private fun scrollToContent() {
    // The target is the content layout's y, which is relative to its own parent. For example, if y
    // is 600.7 px, the scroll view animates scrollY to 600 over 400 ms.
    val animator = ObjectAnimator.ofInt(
      fragmentBinding.scrollView,
      "scrollY",
      blockPushSettingsButtonBinding.contentLayout.y.toInt(),
    )
    animator.duration = 400
    animator.start()
  }

  private fun CompoundButton.setElementVisibility(
    element: NotificationsElements,
    availableElements: Set<NotificationsElements>,
  ) {
    // GONE removes the view from layout completely, so hidden options leave no blank gap; the
    // checkbox still exists and is still read when saving.
    visibility = if (element in availableElements) View.VISIBLE else View.GONE
  }

  @Parcelize
  class Screen : AuthorTodayFragmentScreen() {

    override fun createFragment(factory: FragmentFactory): PushSettingFragment {
      // Reflection needs a public no-argument constructor. The screen object itself is placed in
      // the arguments under its class name, so it can be read back from there.
      val fragment = PushSettingFragment::class.java.newInstance()
      val bundle = Bundle()
      bundle.putParcelable(javaClass.name, this)
      fragment.arguments = bundle
      return fragment
    }
  }
}
