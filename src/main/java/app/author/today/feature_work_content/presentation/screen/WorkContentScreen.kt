/*
 * Base for navigation screens of the work content feature, built from a display mode, a work id
 * and an optional current chapter id.
 */
package app.author.today.feature_work_content.presentation.screen

import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen

abstract class WorkContentScreen(
    private val contentScreenMode: Int,
    private val workId: Int,
    private val currentChapterId: Int?,
) : AuthorTodayFragmentScreen()
