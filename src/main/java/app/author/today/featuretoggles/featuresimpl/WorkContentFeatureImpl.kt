/*
 * Builds the work content screen for a work and content mode, with an optional current chapter,
 * and passes the same values to the parent feature.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.WorkContentFeature
import app.author.today.work_content_impl.presentation.view.fragment.WorkContentFragmentImpl

import org.koin.core.KoinComponent

class WorkContentFeatureImpl(
    contentScreenMode: Int,
    workId: Int,
    currentChapterId: Int?
) : WorkContentFeature(
    contentScreenMode = contentScreenMode,
    workId = workId,
    currentChapterId = currentChapterId
), KoinComponent {

    /**
     * The screen is created once, so every load call returns the same instance; a null chapter id
     * is passed on unchanged.
     */
    private val screen = WorkContentFragmentImpl.WorkContentScreenImpl(
        contentScreenMode = contentScreenMode,
        workId = workId,
        currentChapterId = currentChapterId
    )
    override fun load() = screen
}
