/*
 * Provides the audiobook player screen for a work, an optional chapter and an auto-play flag. The
 * screen is built once at construction and every load call returns that same instance.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.audiobook_player.presentation.view.activity.AudiobookPlayerActivity
import app.author.today.navigation.features.AudiobookPlayerFeature

internal class AudiobookPlayerFeatureImpl(
    val workId: Int,
    val chapterId: Int?,
    val autoPlay: Boolean,
) : AudiobookPlayerFeature(workId, chapterId, autoPlay) {

    private val screen = AudiobookPlayerActivity.Screen(workId, chapterId, autoPlay)

    override fun load(): AudiobookPlayerActivity.Screen {
        return screen
    }
}
