package app.author.today.main.presentation.activity

import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import app.author.today.main.databinding.ActivityMainHolderBinding
import by.kirich1409.viewbindingdelegate.internal.UtilsKt
import kotlin.jvm.internal.Lambda

/**
 * Arity 1 matches the single ComponentActivity parameter. Each invoke binds again and stores
 * nothing, so callers must keep the result.
 */
class MainActivityBindingLambda : Lambda<ViewBinding>(1), (ComponentActivity) -> ViewBinding {
    override fun invoke(activity: ComponentActivity): ViewBinding {
        return ActivityMainHolderBinding.bind(UtilsKt.b(activity))
    }
}
