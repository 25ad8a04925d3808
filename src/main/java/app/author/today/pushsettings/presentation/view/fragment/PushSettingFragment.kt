/*
 * Shows the user's notification settings as two groups of controls and sends edits back to a Moxy
 * presenter. The bell* fields of NotificationSettings map to the switches and checkboxes in the
 * system block, and the webPush* fields map to the checkboxes in the push block plus the toggle
 * switch. The presenter drives the screen through showState. An OnDisplay state first hides
 * controls that are not in the availability set, then writes the values, availability texts and
 * frequency into the views, and only then sets settingsApplied. From that point on,
 * collectNotificationSettings reads the form back and passes it to presenter.saveSettings, both on
 * pause and after a frequency is picked in NotificationFrequencyDialog, whose choice comes back
 * through the fragment result API.
 */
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
import app.author.today.pushsettings.pushSettingsFeatureModule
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

  /**
   * Lazy because getString needs the fragment to be attached to a context, which is not the case
   * at construction time.
   */
  override val humanReadableScreenName: String by lazy { getString(R.string.push_settings_screen_name) }

  override val layoutResId: Int
    get() = R.layout.fragment_push_settings

  /**
   * The delegate binds to the view inflated from layoutResId, so it can only be read between
   * onViewCreated and view destruction.
   */
  private val fragmentBinding: FragmentPushSettingsBinding by viewBinding(FragmentPushSettingsBinding::bind)

  /**
   * Getters rather than stored values, so each access reads the include from the current view
   * binding after the view is recreated.
   */
  private val blockPushBinding: IncludeBlockPushBinding get() = fragmentBinding.pushBlock

  private val blockPushSettingsButtonBinding: IncludeBlockPushSettingsButtonBinding get() = fragmentBinding.pushButtonBlock

  private val blockSystemBinding: IncludeBlockSystemBinding get() = fragmentBinding.systemBlock

  /**
   * Both factories are injected lazily by Koin on first use, from the modules in koinModules and
   * whatever the app already provides.
   */
  private val errorStateFactory: ErrorState.Factory by inject()
  private val spannableFactory: SpannableWithInternalLinksFactory by inject()

  override val koinModules: List<Module> = listOf(pushSettingsFeatureModule)

  /**
   * Set to true only at the end of applyDisplay and reset for every new view. It keeps onPause
   * from sending the unfilled default values of freshly inflated controls before the presenter's
   * data has been shown.
   */
  private var settingsApplied = false

  /**
   * The factory block runs only when Moxy builds a new presenter, so this refresh loads data once
   * per presenter. onResume reloads again every time the screen comes back.
   */
  private val presenter: PushSettings.Presenter by moxyPresenter {
    koin.get<PushSettings.Presenter>().also { it.refresh() }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A recreated view starts with default control states, so saving has to wait until
    // applyDisplay has filled them again.
    settingsApplied = false
    // Without this movement method, the links that linkifyHtml puts into titleText for the
    // missing-permission case would render but not respond to taps.
    blockPushSettingsButtonBinding.titleText.movementMethod = LinkMovementMethodCompat.getInstance()
    // Runs before any state is displayed, so every control has been passed to
    // setOnCheckedChangeTracked before applyDisplay sets values and attaches the real toggle
    // listener.
    setupCheckedTracking()
    // Registered with the view, so a frequency dialog restored after recreation still delivers its
    // choice.
    setFragmentResultListener("app.author.today.settings.presentation.view.notification_frequency_request") { _, bundle ->
      val frequency = bundle.getInt("app.author.today.settings.presentation.view.notification_frequency__result")
        .toWebPushFrequency()
      // The selected value is both shown and saved at once, without waiting for the presenter to
      // answer.
      onFrequencySelected(frequency)
    }
  }

  override fun onPause() {
    super.onPause()
    // Once settings have been shown, leaving the screen sends whatever the switches show now, so
    // changes made without any explicit save button are still sent to the presenter.
    if (settingsApplied) saveCurrentSettings()
  }

  override fun onResume() {
    super.onResume()
    // Reloads every time the screen comes back to the foreground, for example after the user
    // returns from the system app settings opened through the permission link.
    presenter.refresh()
  }

  override fun showState(state: PushSettings.State) {
    with(fragmentBinding) {
      // The when is exhaustive over the three states. Loading and error replace the content area,
      // so the controls keep their last values underneath.
      when (state) {
        is PushSettings.State.OnDisplay -> {
          // Visibility is applied before values, so a control that becomes hidden still gets its
          // value written. Because collectNotificationSettings also reads hidden controls, their
          // server values are sent back unchanged.
          applyAvailableElements(state.elementsAvailability)
          applyDisplay(state.settings, state.pushAvailable)
          contentLayout.showContent()
        }
        PushSettings.State.OnLoading -> {
          contentLayout.showLoading()
        }
        is PushSettings.State.OnError -> {
          showSimpleError(state.message)
        }
      }
    }
  }

  override fun showMessage(message: String, isError: Boolean) {
    // messageManager is nullable; when it is null the message is silently dropped.
    messageManager?.showInfoMessage(message, isError = isError)
  }

  override fun openNotificationFrequencyDialog(webPushFrequency: WebPushFrequency) {
    // If a dialog with this tag already exists, for example one restored after recreation or
    // opened by a repeated command, no second copy is shown.
    if (parentFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_NOTIFICATION_FREQUENCY_DIALOG") == null) {
      // The index marks the preselected row in the dialog. For example, TwicePerDay opens the
      // dialog with item 2 checked.
      val selectedIndex = when (webPushFrequency) {
        WebPushFrequency.Always -> 0
        WebPushFrequency.OncePerHour -> 1
        WebPushFrequency.TwicePerDay -> 2
        WebPushFrequency.OncePerDay -> 3
      }
      val dialog = NotificationFrequencyDialog.newInstance(selectedIndex)
      dialog.show(parentFragmentManager, "app.author.today.settings.presentation.view.TAG_NOTIFICATION_FREQUENCY_DIALOG")
    }
  }

  private fun onFrequencySelected(webPushFrequency: WebPushFrequency) {
    // The description is updated and the form saved before the frequency is sent on its own,
    // because collectNotificationSettings does not pass any frequency from the form.
    applyFrequency(webPushFrequency)
    saveCurrentSettings()
    presenter.setFrequency(webPushFrequency)
  }

  /**
   * Reads the whole form, so any pending checkbox edits are sent together with the toggle state.
   */
  private fun saveCurrentSettings() {
    with(blockPushSettingsButtonBinding) {
      val settings = collectNotificationSettings()
        .copy(webPushEnabled = toggleSwitch.isChecked)
      presenter.saveSettings(settings)
    }
  }

  /**
   * Builds a complete snapshot from the current checked states of 41 controls, including hidden
   * ones. Each field must read the same control that applyBellSettings or applyWebPushSettings
   * writes it to, or a setting will be saved into the wrong field. Note that checkBox15 and
   * checkBox16 are paired crosswise with comments and comment replies, and checkBox17 and
   * checkBox18 crosswise with awards and arts, in both directions.
   */
  private fun collectNotificationSettings(): NotificationSettings {
    with(blockSystemBinding) {
      with(blockPushBinding) {
        with(blockPushSettingsButtonBinding) {
          return NotificationSettings(
            bellMarkAllAsRead = firstSwitch.isChecked,
            bellMarkGroupNotifications = secondSwitch.isChecked,
            bellOnlyUnread = thirdSwitch.isChecked,
            bellNewWorks = firstCheckBox.isChecked,
            bellNewWorksInSeries = secondCheckBox.isChecked,
            bellNewAudioWorks = thirdCheckBox.isChecked,
            bellWorkUpdatesReadStatus = fourthCheckBox.isChecked,
            bellWorkUpdatesReadLaterStatus = fifthCheckBox.isChecked,
            bellWorkPurchases = sixthCheckBox.isChecked,
            bellWorkDiscounts = seventhCheckBox.isChecked,
            bellWorksInSeriesDiscounts = eighthCheckBox.isChecked,
            bellAudioWorkDiscounts = ninthCheckBox.isChecked,
            bellWorkFinishedReadStatus = tenthCheckBox.isChecked,
            bellWorkFinishedReadLaterStatus = eleventhCheckBox.isChecked,
            bellCollectionUpdates = twelfthCheckBox.isChecked,
            bellNewPosts = thirteenthCheckBox.isChecked,
            bellNewSubscribers = fourteenthCheckBox.isChecked,
            bellNewCommentReplies = fifteenthCheckBox.isChecked,
            bellNewUserAwards = sixteenthCheckBox.isChecked,
            bellNewArts = seventeenthCheckBox.isChecked,
            bellSeriesUpdates = eighteenthCheckBox.isChecked,
            webPushNewWorks = checkBox1.isChecked,
            webPushNewWorksInSeries = checkBox2.isChecked,
            webPushNewAudioWorks = checkBox3.isChecked,
            webPushWorkUpdatesReadStatus = checkBox4.isChecked,
            webPushWorkUpdatesReadLaterStatus = checkBox5.isChecked,
            webPushWorkPurchases = checkBox6.isChecked,
            webPushWorkDiscounts = checkBox7.isChecked,
            webPushWorksInSeriesDiscounts = checkBox8.isChecked,
            webPushAudioWorkDiscounts = checkBox9.isChecked,
            webPushWorkFinishedReadStatus = checkBox10.isChecked,
            webPushWorkFinishedReadLaterStatus = checkBox11.isChecked,
            webPushCollectionUpdates = checkBox12.isChecked,
            webPushNewPosts = checkBox13.isChecked,
            webPushNewSubscribers = checkBox14.isChecked,
            webPushNewCommentReplies = checkBox16.isChecked,
            webPushNewComments = checkBox15.isChecked,
            webPushNewArts = checkBox18.isChecked,
            webPushNewUserAwards = checkBox17.isChecked,
            webPushSeriesUpdates = checkBox19.isChecked,
            webPushEnabled = toggleSwitch.isChecked
          )
        }
      }
    }
  }

  /**
   * Writes the bell fields into the system block: three switches and eighteen checkboxes, each in
   * the position that collectNotificationSettings reads back.
   */
  private fun applyBellSettings(settings: NotificationSettings) {
    with(blockSystemBinding) {
      applySwitch(firstSwitch, settings.bellMarkAllAsRead)
      applySwitch(secondSwitch, settings.bellMarkGroupNotifications)
      applySwitch(thirdSwitch, settings.bellOnlyUnread)
      applyCheckBox(firstCheckBox, settings.bellNewWorks)
      applyCheckBox(secondCheckBox, settings.bellNewWorksInSeries)
      applyCheckBox(thirdCheckBox, settings.bellNewAudioWorks)
      applyCheckBox(fourthCheckBox, settings.bellWorkUpdatesReadStatus)
      applyCheckBox(fifthCheckBox, settings.bellWorkUpdatesReadLaterStatus)
      applyCheckBox(sixthCheckBox, settings.bellWorkPurchases)
      applyCheckBox(seventhCheckBox, settings.bellWorkDiscounts)
      applyCheckBox(eighthCheckBox, settings.bellWorksInSeriesDiscounts)
      applyCheckBox(ninthCheckBox, settings.bellAudioWorkDiscounts)
      applyCheckBox(tenthCheckBox, settings.bellWorkFinishedReadStatus)
      applyCheckBox(eleventhCheckBox, settings.bellWorkFinishedReadLaterStatus)
      applyCheckBox(twelfthCheckBox, settings.bellCollectionUpdates)
      applyCheckBox(thirteenthCheckBox, settings.bellNewPosts)
      applyCheckBox(fourteenthCheckBox, settings.bellNewSubscribers)
      applyCheckBox(fifteenthCheckBox, settings.bellNewCommentReplies)
      applyCheckBox(sixteenthCheckBox, settings.bellNewUserAwards)
      applyCheckBox(seventeenthCheckBox, settings.bellNewArts)
      applyCheckBox(eighteenthCheckBox, settings.bellSeriesUpdates)
    }
  }

  /**
   * The toggle is written here as well as the checkboxes. The expanded state of the list is
   * decided separately in applyPushAvailability.
   */
  private fun applyWebPushSettings(settings: NotificationSettings) {
    with(blockPushSettingsButtonBinding) { applySwitch(toggleSwitch, settings.webPushEnabled) }
    with(blockPushBinding) {
      applyCheckBox(checkBox1, settings.webPushNewWorks)
      applyCheckBox(checkBox2, settings.webPushNewWorksInSeries)
      applyCheckBox(checkBox3, settings.webPushNewAudioWorks)
      applyCheckBox(checkBox4, settings.webPushWorkUpdatesReadStatus)
      applyCheckBox(checkBox5, settings.webPushWorkUpdatesReadLaterStatus)
      // The checkbox order here follows the layout rather than the numbering. Only the pairing
      // with each field matters, and it has to match collectNotificationSettings.
      applyCheckBox(checkBox12, settings.webPushCollectionUpdates)
      applyCheckBox(checkBox7, settings.webPushWorkDiscounts)
      applyCheckBox(checkBox8, settings.webPushWorksInSeriesDiscounts)
      applyCheckBox(checkBox9, settings.webPushAudioWorkDiscounts)
      applyCheckBox(checkBox10, settings.webPushWorkFinishedReadStatus)
      applyCheckBox(checkBox11, settings.webPushWorkFinishedReadLaterStatus)
      applyCheckBox(checkBox13, settings.webPushNewPosts)
      applyCheckBox(checkBox14, settings.webPushNewSubscribers)
      applyCheckBox(checkBox16, settings.webPushNewCommentReplies)
      applyCheckBox(checkBox15, settings.webPushNewComments)
      applyCheckBox(checkBox18, settings.webPushNewArts)
      applyCheckBox(checkBox17, settings.webPushNewUserAwards)
      applyCheckBox(checkBox6, settings.webPushWorkPurchases)
      applyCheckBox(checkBox19, settings.webPushSeriesUpdates)
    }
  }

  /**
   * Combines the user's toggle value with device availability. The list is expanded only when both
   * allow it. For example, webPushEnabled true with NotAvailableWithoutPermission leaves it
   * collapsed and disables the toggle, while keeping its checked state.
   */
  private fun applyPushAvailability(
    webPushEnabled: Boolean,
    pushAvailable: PushSettings.PushAvailable,
  ) {
    with(fragmentBinding) { expandableLayout.setExpanded(webPushEnabled && pushAvailable == PushSettings.PushAvailable.Available) }
    with(blockPushSettingsButtonBinding) {
      // When the toggle is disabled the user cannot turn it on, but its stored value is still
      // collected and saved on pause.
      this.toggleSwitch.isEnabled = pushAvailable == PushSettings.PushAvailable.Available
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
          // The format string gets a site URL built by PathBuilder, and the resulting HTML is
          // turned into spans with internal links that titleText can follow.
          titleText.text = getString(
            R.string.push_settings_not_available_without_permission,
            PathBuilder.buildSiteUrl("android/system/app-settings"),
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
    // The values are written before setupClickListeners runs in this same call. settingsApplied is
    // set last, so a pause during this sequence does not save a half-filled form.
    applyBellSettings(notificationSettings)
    applyWebPushSettings(notificationSettings)
    applyPushAvailability(notificationSettings.webPushEnabled, pushAvailable)
    applyFrequency(notificationSettings.webPushFrequency)
    setupClickListeners()
    settingsApplied = true
  }

  /**
   * Each of the 40 checkboxes is shown only when its element is in the set. An empty set hides all
   * of them, while the three system switches and the toggle stay visible.
   */
  private fun applyAvailableElements(availableElements: Set<NotificationsElements>) {
    with(blockSystemBinding) {
      firstCheckBox.setElementVisibility(NotificationsElements.BELL_NEW_WORKS, availableElements)
      secondCheckBox.setElementVisibility(
        NotificationsElements.BELL_NEW_WORKS_IN_SERIES,
        availableElements,
      )
      thirdCheckBox.setElementVisibility(
        NotificationsElements.BELL_NEW_AUDIO_WORKS,
        availableElements,
      )
      fourthCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_UPDATES_READ_LISTEN_STATUS,
        availableElements,
      )
      fifthCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_UPDATES_READ_LATER_STATUS,
        availableElements,
      )
      sixthCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_PURCHASES,
        availableElements,
      )
      seventhCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_DISCOUNTS,
        availableElements,
      )
      eighthCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORKS_IN_SERIES_DISCOUNTS,
        availableElements,
      )
      ninthCheckBox.setElementVisibility(
        NotificationsElements.BELL_AUDIO_WORKS_DISCOUNTS,
        availableElements,
      )
      tenthCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_FINISHED_READ_LISTEN_STATUS,
        availableElements,
      )
      eleventhCheckBox.setElementVisibility(
        NotificationsElements.BELL_WORK_FINISHED_READ_LATER_STATUS,
        availableElements,
      )
      twelfthCheckBox.setElementVisibility(
        NotificationsElements.BELL_COLLECTION_UPDATES,
        availableElements,
      )
      thirteenthCheckBox.setElementVisibility(NotificationsElements.BELL_NEW_POSTS, availableElements)
      fourteenthCheckBox.setElementVisibility(
        NotificationsElements.BELL_NEW_SUBSCRIBERS,
        availableElements,
      )
      fifteenthCheckBox.setElementVisibility(
        NotificationsElements.BELL_NEW_COMMENT_REPLIES,
        availableElements,
      )
      sixteenthCheckBox.setElementVisibility(
        NotificationsElements.BELL_NEW_USER_AWARDS,
        availableElements,
      )
      seventeenthCheckBox.setElementVisibility(NotificationsElements.BELL_NEW_ARTS, availableElements)
      eighteenthCheckBox.setElementVisibility(
        NotificationsElements.BELL_SERIES_UPDATES,
        availableElements,
      )
    }

    // The push block uses the same crosswise pairs of checkBox15/16 and checkBox17/18 as the save
    // and apply methods, so all three must be kept in step.
    with(blockPushBinding) {
      checkBox1.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_WORKS, availableElements)
      checkBox2.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_WORKS_IN_SERIES,
        availableElements,
      )
      checkBox3.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_AUDIO_WORKS,
        availableElements,
      )
      checkBox4.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_UPDATES_READ_LISTEN_STATUS,
        availableElements,
      )
      checkBox5.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_UPDATES_READ_LATER_STATUS,
        availableElements,
      )
      checkBox12.setElementVisibility(
        NotificationsElements.WEB_PUSH_COLLECTION_UPDATES,
        availableElements,
      )
      checkBox7.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_DISCOUNTS,
        availableElements,
      )
      checkBox8.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORKS_IN_SERIES_DISCOUNTS,
        availableElements,
      )
      checkBox9.setElementVisibility(
        NotificationsElements.WEB_PUSH_AUDIO_WORKS_DISCOUNTS,
        availableElements,
      )
      checkBox10.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_FINISHED_READ_LISTEN_STATUS,
        availableElements,
      )
      checkBox11.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_FINISHED_READ_LATER_STATUS,
        availableElements,
      )
      checkBox13.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_POSTS, availableElements)
      checkBox14.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_SUBSCRIBERS,
        availableElements,
      )
      checkBox16.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_COMMENT_REPLIES,
        availableElements,
      )
      checkBox15.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_COMMENTS, availableElements)
      checkBox18.setElementVisibility(NotificationsElements.WEB_PUSH_NEW_ARTS, availableElements)
      checkBox17.setElementVisibility(
        NotificationsElements.WEB_PUSH_NEW_USER_AWARDS,
        availableElements,
      )
      checkBox6.setElementVisibility(
        NotificationsElements.WEB_PUSH_WORK_PURCHASES,
        availableElements,
      )
      checkBox19.setElementVisibility(
        NotificationsElements.WEB_PUSH_SERIES_UPDATES,
        availableElements,
      )
    }
  }

  /**
   * The frequency is shown only as the description of firstTitle; the controls hold no separate
   * frequency value.
   */
  private fun applyFrequency(webPushFrequency: WebPushFrequency) {
    val frequencyString = when (webPushFrequency) {
      WebPushFrequency.Always -> getString(R.string.web_push_frequency_always)
      WebPushFrequency.OncePerHour -> getString(R.string.web_push_frequency_once_per_hour)
      WebPushFrequency.TwicePerDay -> getString(R.string.web_push_frequency_twice_per_day)
      WebPushFrequency.OncePerDay -> getString(R.string.web_push_frequency_once_per_day)
    }
    blockPushBinding.firstTitle.description = frequencyString
  }

  private fun showSimpleError(errorMessage: String) {
    // The error view offers back navigation through the activity's back dispatcher, and a retry
    // button that calls refresh, which will push OnLoading and then another state.
    fragmentBinding.contentLayout.showError(
      errorStateFactory.createWithRetryButton(
        message = errorMessage,
        onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
        firstButtonAction = presenter::refresh,
      ),
    )
  }

  /**
   * jumpDrawablesToCurrentState skips the toggle animation, so values set from code appear at once
   * instead of animating on every load.
   */
  private fun applySwitch(view: SwitchCompat, isChecked: Boolean) {
    view.isChecked = isChecked
    view.jumpDrawablesToCurrentState()
  }

  private fun applyCheckBox(view: CheckBox, isChecked: Boolean) {
    view.isChecked = isChecked
    view.jumpDrawablesToCurrentState()
  }

  /**
   * Covers every control that collectNotificationSettings reads: 3 switches, 18 system checkboxes,
   * the toggle and 19 push checkboxes, all passed null as their listener.
   */
  private fun setupCheckedTracking() {
    listOf(
      blockSystemBinding.firstSwitch,
      blockSystemBinding.secondSwitch,
      blockSystemBinding.thirdSwitch,
      blockSystemBinding.firstCheckBox,
      blockSystemBinding.secondCheckBox,
      blockSystemBinding.thirdCheckBox,
      blockSystemBinding.fourthCheckBox,
      blockSystemBinding.fifthCheckBox,
      blockSystemBinding.sixthCheckBox,
      blockSystemBinding.seventhCheckBox,
      blockSystemBinding.eighthCheckBox,
      blockSystemBinding.ninthCheckBox,
      blockSystemBinding.tenthCheckBox,
      blockSystemBinding.eleventhCheckBox,
      blockSystemBinding.twelfthCheckBox,
      blockSystemBinding.thirteenthCheckBox,
      blockSystemBinding.fourteenthCheckBox,
      blockSystemBinding.fifteenthCheckBox,
      blockSystemBinding.sixteenthCheckBox,
      blockSystemBinding.seventeenthCheckBox,
      blockSystemBinding.eighteenthCheckBox,
      blockPushSettingsButtonBinding.toggleSwitch,
      blockPushBinding.checkBox1,
      blockPushBinding.checkBox2,
      blockPushBinding.checkBox3,
      blockPushBinding.checkBox4,
      blockPushBinding.checkBox5,
      blockPushBinding.checkBox6,
      blockPushBinding.checkBox7,
      blockPushBinding.checkBox8,
      blockPushBinding.checkBox9,
      blockPushBinding.checkBox10,
      blockPushBinding.checkBox11,
      blockPushBinding.checkBox12,
      blockPushBinding.checkBox13,
      blockPushBinding.checkBox14,
      blockPushBinding.checkBox15,
      blockPushBinding.checkBox16,
      blockPushBinding.checkBox17,
      blockPushBinding.checkBox18,
      blockPushBinding.checkBox19,
    ).forEach { it.setOnCheckedChangeTracked(null) }
  }

  /**
   * Called on each OnDisplay, so the listeners are set again every time; each setter replaces the
   * earlier listener instead of adding another one.
   */
  private fun setupClickListeners() {
    with(fragmentBinding) {
      imageView.setOnClick { requireActivity().onBackPressedDispatcher.onBackPressed() }
      // Turning the toggle on expands the push list and scrolls to it. Turning it off only
      // collapses the list; saving still waits for onPause.
      blockPushSettingsButtonBinding.toggleSwitch.setOnCheckedChangeTracked { _, isChecked ->
        if (isChecked) {
          expandableLayout.expand()
          scrollToContent()
        } else {
          expandableLayout.collapse()
        }
      }
    }

    with(blockPushBinding) {
      // Tapping the frequency row asks the presenter to load settings; no dialog is opened
      // directly here.
      firstTitle.setOnClick { presenter.loadSettings() }
      // Asks for confirmation first. Only the positive button calls updateFcmToken, and the
      // negative one passes no action.
      secondTitle.setOnClick {
        val title = getString(R.string.update_fcm_dialog_title)
        MaterialAlertDialogBuilder(requireContext())
          .setTitle(title)
          .setMessage(getString(R.string.update_fcm_dialog_message))
          .positiveButton(title, getString(R.string.update_fcm_dialog_positive)) { _, _ -> presenter.updateFcmToken() }
          .negativeButton(title, getString(R.string.update_fcm_dialog_negative), null)
          .show()
      }
    }
  }

  private fun scrollToContent() {
    // Animates scrollY of the scroll view through its setter over 400 ms. The target is the y of
    // the button block's content layout, which is measured relative to that view's parent.
    val animator = ObjectAnimator.ofInt(
      fragmentBinding.scrollView,
      "scrollY",
      blockPushSettingsButtonBinding.contentLayout.y.toInt(),
    )
    animator.duration = 400
    animator.start()
  }

  /**
   * Uses GONE rather than INVISIBLE, so hidden options take up no space in the list.
   */
  private fun CompoundButton.setElementVisibility(
    element: NotificationsElements,
    availableElements: Set<NotificationsElements>,
  ) {
    visibility = if (element in availableElements) View.VISIBLE else View.GONE
  }

  /**
   * A parcelable navigation screen; createFragment stores the screen itself in the fragment
   * arguments under its class name.
   */
  @Parcelize
  class Screen : AuthorTodayFragmentScreen() {

    override fun createFragment(factory: FragmentFactory): PushSettingFragment {
      // Reflection through newInstance requires the fragment to keep its public no-argument
      // constructor.
      val fragment = PushSettingFragment::class.java.newInstance()
      val bundle = Bundle()
      bundle.putParcelable(javaClass.name, this)
      fragment.arguments = bundle
      return fragment
    }
  }
}
