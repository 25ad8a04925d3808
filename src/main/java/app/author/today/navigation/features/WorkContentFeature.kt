/*
 * Declares an abstract in-app feature for the work content screen; instances come from Koin rather
 * than being built directly.
 */
package app.author.today.navigation.features

import app.author.today.feature_work_content.presentation.screen.WorkContentScreen
import app.author.today.navigation_api.common.feature.UiInAppFeature
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class WorkContentFeature(
    private val contentScreenMode: Int,
    private val workId: Int,
    private val currentChapterId: Int?,
) : UiInAppFeature<WorkContentScreen> {

    companion object : KoinComponent {

        /**
         * Passes mode, work id and nullable chapter id to Koin in that order, so the registered
         * definition must read them by that position.
         */
        fun create(
            contentScreenMode: Int,
            workId: Int,
            currentChapterId: Int?,
        ): WorkContentFeature = get(
            parameters = {
                parametersOf(contentScreenMode, workId, currentChapterId)
            }
        )
    }
}
