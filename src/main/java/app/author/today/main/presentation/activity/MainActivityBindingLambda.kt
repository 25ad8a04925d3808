/*
 * Creates the ActivityMainHolderBinding for a ComponentActivity by finding the activity's root
 * view and binding to it.
 */
package app.author.today.main.presentation.activity

import androidx.activity.ComponentActivity
import app.author.today.main.databinding.ActivityMainHolderBinding
import by.kirich1409.viewbindingdelegate.internal.findRootView
import kotlin.jvm.internal.Lambda

class MainActivityBindingLambda : Lambda<ActivityMainHolderBinding>(1), (ComponentActivity) -> ActivityMainHolderBinding {
    override fun invoke(activity: ComponentActivity): ActivityMainHolderBinding {
        // Nothing is cached here, so each invoke binds again.
        return ActivityMainHolderBinding.bind(findRootView(activity))
    }
}
