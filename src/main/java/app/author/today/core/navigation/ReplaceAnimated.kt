package app.author.today.core.navigation

import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Screen

/**
 * Animated replace of the current [Screen] to a new.
 */
class ReplaceAnimated : Command {

    lateinit var screen: Screen
        private set
    /**
     * Null leaves the replace transaction with default animations.
     */
    var animation: AnimationHolder? = null
        private set
}
