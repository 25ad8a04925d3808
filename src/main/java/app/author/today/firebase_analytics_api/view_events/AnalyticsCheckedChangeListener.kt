/*
 * Wraps a RadioGroup checked-change listener so that each selection change is reported as an
 * OnViewClick event named after the selected button, then passed to the wrapped listener. When
 * nothing is checked, the name comes from resource e. Otherwise it comes from the checked view,
 * which is found in the group by id. The screen name and extra info lambdas are read only when an
 * event is actually sent.
 */
package app.author.today.firebase_analytics_api.view_events

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.R
import io.github.aakira.napier.Napier

class AnalyticsCheckedChangeListener(
    private val eventManager: EventManager,
    private val screenName: () -> String,
    private val additionalInfo: () -> Map<String, String>,
    private val getString: (resId: Int) -> String,
    private val userCheckedChangeListener: RadioGroup.OnCheckedChangeListener
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // A checkedId of -1 means the group was cleared and there is no view to look up, so a
        // fixed resource string names the event.
        val name = when (checkedId) {
            -1 -> getString(R.string.e)
            else -> {
                val radio = group?.findViewById<View>(checkedId)
                // humanReadableName from AnalyticsNameProvider is tried before RadioButton text,
                // so a view that is both uses its provided name; any other type, or no view found,
                // gives null.
                when (radio) {
                    is AnalyticsNameProvider -> radio.humanReadableName
                    is RadioButton -> radio.text
                    else -> {
                        Napier.e("onCheckedChanged: unknown analytics view type $radio")
                        null
                    }
                }?.toString()
            }
        }
        // A null or blank name skips tracking but not the wrapped listener.
        if (name.isNullOrBlank()) {
            // The view is looked up again here only to include it in the log message.
            Napier.e(
                "onCheckedChanged: Button without title for analytics ${
                    group?.findViewById<View>(
                        checkedId
                    )
                }"
            )
        } else {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnViewClick(
                    buttonName = name,
                    screenName = screenName(),
                    additionalInfo = additionalInfo()
                )
            )
        }
        // Forwarded in both the tracked and the untracked branch.
        userCheckedChangeListener.onCheckedChanged(group, checkedId)
    }
}
