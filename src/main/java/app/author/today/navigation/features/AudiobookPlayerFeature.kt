/*
 * Describes an in-app screen feature opened with a work id, an optional chapter id and an autoplay
 * flag. The companion resolves the concrete implementation from Koin and hands it those three
 * values.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class AudiobookPlayerFeature(
    private val workId: Int,
    private val chapterId: Int?,
    private val autoPlay: Boolean,
) : UiInAppFeature<AudiobookPlayerFeature.Screen> {
    companion object : KoinComponent {
        fun create(workId: Int, chapterId: Int? = null, autoPlay:Boolean = true): AudiobookPlayerFeature =
            getKoin().get<AudiobookPlayerFeature> {
                // Koin parameters are positional, so the bound implementation must take work id,
                // chapter id and autoplay in this order.
                parametersOf(workId, chapterId, autoPlay)
            }
    }

    abstract class Screen(
        private val workId: Int,
        private val chapterId: Int?,
        private val autoPlay:Boolean
    ) : AuthorTodayActivityScreen()
}
