package app.author.today.core.navigation

import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Screen

/**
 * Animated back to the given [Screen].
 */
class BackToAnimated : Command {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var screen: Screen
        private set
    var animation: AnimationHolder? = null
        private set
}
