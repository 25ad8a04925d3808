package app.author.today.core.navigation

import com.github.terrakok.cicerone.Command

/**
 * Animated back to the previous [Screen].
 */
class BackAnimated : Command {

    /**
     * When null, the navigator applies no custom transition.
     */
    var animation: AnimationHolder? = null
        private set
}
