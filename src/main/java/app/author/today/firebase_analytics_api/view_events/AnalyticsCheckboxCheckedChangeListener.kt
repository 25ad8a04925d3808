/*
 * Wraps a compound-button checked-change listener so that each toggle is first reported as an
 * OnViewClick event, named by the button's text, and then passed to the optional wrapped listener.
 * The screen name and extra info are lambdas read when the event fires, so they reflect the state
 * at that moment.
 */
package app.author.today.firebase_analytics_api.view_events

import android.widget.CompoundButton
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.R
import io.github.aakira.napier.Napier

class AnalyticsCheckboxCheckedChangeListener(
    private val eventManager: EventManager,
    private val screenName: () -> String,
    private val additionalInfo: () -> Map<String, String>,
    private val getString: (resId: Int) -> String,
    private val userCheckedChangeListener: CompoundButton.OnCheckedChangeListener?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val name = buttonView?.text?.toString()
        // A null or blank title only logs an error: no event is sent, but the wrapped listener
        // still runs.
        if (name.isNullOrBlank()) {
            Napier.e("onCheckedChanged: Button without title for analytics $buttonView")
        } else {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnViewClick(
                    buttonName = name,
                    screenName = screenName(),
                    additionalInfo = additionalInfo().toMutableMap().apply {
                        // The extra info is copied into a new mutable map, so the supplied map is
                        // left unchanged; the checked state goes in as "true" or "false" under the
                        // key from resource a.
                        this[getString(R.string.a)] = isChecked.toString()
                    }
                )
            )
        }
        // Forwarding happens in both branches, after tracking or after logging.
        userCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
    }
}
