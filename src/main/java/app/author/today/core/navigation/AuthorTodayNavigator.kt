/*
 * Extends Cicerone's AppNavigator with the project's own commands: single-top forward, and
 * animated forward, replace, back-to and back. An animated command stores its AnimationHolder in
 * pendingAnimation and then runs the base navigation. setupFragmentTransaction applies the stored
 * ids to each fragment transaction the base class prepares. Forward, back-to and back then also
 * hand the ids to the activity's overridePendingTransition. Any other command clears the stored
 * animation first. Dialog fragments are shown, not committed into the container.
 */
package app.author.today.core.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import io.github.aakira.napier.Napier

class AuthorTodayNavigator(
    activity: FragmentActivity,
    containerId: Int
) : AppNavigator(activity, containerId) {

    /**
     * Only the else branch clears it; ForwardSingleTop keeps whatever an earlier animated command
     * left here.
     */
    private var pendingAnimation: AnimationHolder? = null

    override fun applyCommand(command: Command) {
        when (command) {
            is ForwardSingleTop -> {
                // Drops the newest earlier entry with the same screen key before the screen is
                // pushed again.
                replaceSingleTop(command)
                forward(Forward(command.screen))
            }
            is ForwardAnimated -> {
                setPendingAnimation(command.animation)
                forward(Forward(command.screen))
                applyPendingAnimation()
            }
            is ReplaceAnimated -> {
                setPendingAnimation(command.animation)
                replace(Replace(command.screen))
            }
            is BackToAnimated -> {
                setPendingAnimation(command.animation)
                backTo(BackTo(command.screen))
                applyPendingAnimation()
            }
            is BackAnimated -> {
                setPendingAnimation(command.animation)
                back()
                applyPendingAnimation()
            }
            else -> {
                pendingAnimation = null
                super.applyCommand(command)
            }
        }
    }

    /** A dialog screen (the search and filter sheet) is shown as its dialog, not put in the container. */
    override fun commitNewFragmentScreen(screen: FragmentScreen, addToBackStack: Boolean) {
        // Dialogs skip the base commit, so no container transaction or back stack entry is made;
        // the screen key becomes the dialog's tag.
        val fragment = screen.createFragment(fragmentFactory)
        if (fragment is DialogFragment) fragment.show(fragmentManager, screen.screenKey)
        else super.commitNewFragmentScreen(screen, addToBackStack)
    }

    override fun errorOnApplyCommand(command: Command, error: RuntimeException) {
        // Nothing is rethrown, so the failing command is logged and skipped.
        Napier.e("errorOnApplyCommand: $command", error)
    }

    override fun setupFragmentTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) {
        // Without a pending animation the transaction keeps its default transitions; null pop ids
        // become 0.
        val animation = pendingAnimation ?: return

        with(animation) {
            fragmentTransaction.setCustomAnimations(
                enterAnim,
                exitAnim,
                enterPopAnim ?: 0,
                exitPopAnim ?: 0
            )
        }
    }

    /**
     * Deletes the old fragment with this screen's tag.
     */
    private fun replaceSingleTop(command: ForwardSingleTop) {
        removeTag(command.screen.screenKey)
    }

    private fun removeTag(tag: String) {
        // Removes the key from the navigator's stack copy and pops the back stack from the
        // matching entry upward, inclusively; each part is skipped when its lookup finds nothing.
        findTagIndex(tag)
            .takeIf { it != NOT_FOUND }
            ?.also(localStackCopy::removeAt)

        findBackStackIndex(tag)
            .takeIf { it != NOT_FOUND }
            ?.let(fragmentManager::getBackStackEntryAt)
            ?.also { fragmentManager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    // Last matching index; out-of-range lookups are ignored.
    private fun findBackStackIndex(tag: String): Int {
        // With 3 entries the range is 0..3; index 3 throws, becomes null and never equals the tag,
        // so the result is 0 to 2 or NOT_FOUND.
        return (0..fragmentManager.backStackEntryCount).findLast { runCatching { fragmentManager.getBackStackEntryAt(it) }.getOrNull()?.name == tag }
            ?: NOT_FOUND
    }

    private fun findTagIndex(tag: String): Int {
        return localStackCopy.indices.findLast { localStackCopy[it] == tag } ?: NOT_FOUND
    }

    private fun applyPendingAnimation() {
        // Only the enter and exit ids reach the activity; pop ids are ignored here.
        pendingAnimation?.also { holder ->
            activity.overridePendingTransition(holder.enterAnim, holder.exitAnim)
        }
    }

    private fun setPendingAnimation(animation: AnimationHolder?) {
        pendingAnimation = animation
    }

    companion object {

        private const val NOT_FOUND = -1
    }
}
