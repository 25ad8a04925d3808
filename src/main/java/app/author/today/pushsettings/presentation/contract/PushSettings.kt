/*
 * Defines the MVP contract for the push settings screen. The presenter loads, refreshes and saves
 * settings, and reports each outcome to the view as one of three states. The display state bundles
 * the settings, the elements that the user's roles allow, and whether push delivery is possible.
 * The annotation on View sets the default replay strategy, under which only the latest call of
 * each method is kept and replayed to a reattached view.
 */
package app.author.today.pushsettings.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.WebPushFrequency
import app.author.today.pushsettings.domain.NotificationsElements

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PushSettings {
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View: BaseView {
        fun openNotificationFrequencyDialog(webPushFrequency: WebPushFrequency)

        fun showState(state: State)

        fun showMessage(message: String, isError: Boolean)
    }

    /**
     * Only one state is shown at a time; OnLoading is a singleton because it carries no data.
     */
    sealed class State {
        class OnDisplay(
            val settings: NotificationSettings,
            val elementsAvailability: Set<NotificationsElements>,
            val pushAvailable: PushAvailable
        ): State()

        object OnLoading: State()

        class OnError(val message: String): State()
    }

    abstract class Presenter: BasePresenter<View>() {
        abstract fun loadSettings()

        abstract fun refresh()

        abstract fun updateFcmToken()

        abstract fun setFrequency(webPushFrequency: WebPushFrequency)

        abstract fun saveSettings(notificationSettings: NotificationSettings)
    }

    /**
     * The two NotAvailable values keep the blocked cases apart, so the view can explain each one
     * differently.
     */
    enum class PushAvailable {
        Available,
        NotAvailableWithoutServices,
        NotAvailableWithoutPermission
    }
}
