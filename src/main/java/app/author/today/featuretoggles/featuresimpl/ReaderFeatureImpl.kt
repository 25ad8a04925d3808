/*
 * Opens the reader activity for a work: the constructor arguments go both to the parent feature
 * and to a screen built once, which load returns.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.ReaderFeature
import app.author.today.reader.presentation.view.activity.ReaderActivity

import org.koin.core.KoinComponent

class ReaderFeatureImpl(
    workId: Int,
    chapterId: Int?,
    progress: Double?,
    ttsAutoStart: Boolean,
) : ReaderFeature(workId, chapterId, progress, ttsAutoStart), KoinComponent {

    /**
     * Chapter and progress may be null and are passed on unchanged.
     */
    private val screen = ReaderActivity.Screen(workId, chapterId, progress, ttsAutoStart)
    override fun load() = screen
}
