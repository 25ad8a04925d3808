/*
 * Describes an in-app authorization screen feature. The companion resolves the implementation from
 * Koin with an optional destination, a purchased work id and a reward flag, and Destination
 * converts between its entries and integer codes.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class AuthorizationFeature(
    private val taskDestination: Int?,
    private val purchaseWorkId: Int?,
    private val reward: Boolean,
) : UiInAppFeature<AuthorizationFeature.Screen> {
    companion object : KoinComponent {
        fun create(
            taskDestination: Destination? = null,
            purchaseWorkId: Int? = null,
            reward: Boolean = false,
        ): AuthorizationFeature = getKoin().get<AuthorizationFeature> {
            // The destination is passed as its integer code, so a null destination stays null and
            // SignUp becomes 1.
            parametersOf(taskDestination?.code, purchaseWorkId, reward)
        }
    }

    enum class Destination(val code: Int) {
        SignIn(0),
        SignUp(1),
        ;

        companion object {
            /**
             * Reverses code: both null and any unknown code give null.
             */
            fun fromCode(code: Int?): Destination? = when (code) {
                0 -> SignIn
                1 -> SignUp
                else -> null
            }
        }
    }

    abstract class Screen(
        private val taskDestination: Int?,
        private val purchaseWorkId: Int?,
        private val reward: Boolean,
    ) : AuthorTodayActivityScreen()
}
