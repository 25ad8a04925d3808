/*
 * Declares the reader feature and screen, both carrying a work id, an optional chapter id, an
 * optional progress value and the ttsAutoStart flag. The companion does not look the feature up by
 * its own type. It resolves a UiInAppFeature through a named qualifier and forwards those four
 * values as Koin parameters.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

abstract class ReaderFeature(
    private val workId: Int,
    private val chapterId: Int?,
    private val progress: Double?,
    private val ttsAutoStart: Boolean,
) : UiInAppFeature<AuthorTodayActivityScreen> {

    abstract class Screen(
        private val workId: Int,
        private val chapterId: Int?,
        private val progress: Double?,
        private val ttsAutoStart: Boolean,
    ) : AuthorTodayActivityScreen()

    companion object : KoinComponent {
        /**
         * The qualifier string is the class's full name. Koin keys definitions by the erased
         * class, so this name is what separates this UiInAppFeature from any other registered one.
         */
        val qualifier: StringQualifier = named("app.author.today.navigation.features.ReaderFeature")
        fun create(
            workId: Int,
            chapterId: Int? = null,
            progress: Double? = null,
            ttsAutoStart: Boolean = false,
        ): UiInAppFeature<AuthorTodayActivityScreen> {
            // For example, create(7) passes (7, null, null, false) in that order to the definition
            // registered under the qualifier.
            return get<UiInAppFeature<AuthorTodayActivityScreen>>(qualifier) {
                parametersOf(workId, chapterId, progress, ttsAutoStart)
            }
        }
    }
}
