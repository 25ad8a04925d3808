package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.ReaderFeature
import app.author.today.reader.presentation.view.activity.ReaderActivity

import org.koin.core.KoinComponent

/**
 * Opens the reader for a work; the optional chapter and progress are forwarded to the screen
 * unchanged, including nulls.
 */
class ReaderFeatureImpl(
    override val workId: Int,
    override val chapterId: Int?,
    override val progress: Double?,
    override val ttsAutoStart: Boolean,
) : ReaderFeature(workId, chapterId, progress, ttsAutoStart), KoinComponent {

    /**
     * Built once per instance from the constructor values, so it matches the parent's fields.
     */
    override val screen = ReaderActivity.Screen(workId, chapterId, progress, ttsAutoStart)
}
