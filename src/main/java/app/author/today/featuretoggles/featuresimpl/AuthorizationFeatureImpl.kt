/*
 * Supplies the authorization screen, built once from an optional task destination, an optional
 * purchase work id and a reward flag. load returns that same instance on every call.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.authorization.presentation.view.activity.AuthorizationActivity
import app.author.today.navigation.features.AuthorizationFeature

internal class AuthorizationFeatureImpl(
    taskDestination: Int?,
    purchaseWorkId: Int?,
    reward: Boolean,
) : AuthorizationFeature(taskDestination, purchaseWorkId, reward) {

    private val isReward: Boolean = reward

    private val screen = AuthorizationActivity.Screen(
        taskDestination,
        purchaseWorkId,
        isReward,
    )

    override fun load(): AuthorizationActivity.Screen {
        return screen
    }
}
