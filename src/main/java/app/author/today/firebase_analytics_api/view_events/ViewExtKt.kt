package app.author.today.firebase_analytics_api.view_events

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

// The fragment hosting this view is expected to implement ScreenAnalyticsProvider
fun View.screenAnalyticsProvider(): () -> ScreenAnalyticsProvider = {
    FragmentManager.findFragment<Fragment>(this) as ScreenAnalyticsProvider
}
