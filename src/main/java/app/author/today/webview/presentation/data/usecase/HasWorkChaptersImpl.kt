/*
 * Passes the chapter check straight to the work info repository and adds no logic of its own.
 */
package app.author.today.webview.presentation.data.usecase

import app.author.today.webview.presentation.contract.WorkInfoRepository
import app.author.today.webview.presentation.contract.use_cases.HasWorkChapters

class HasWorkChaptersImpl(
    private val workInfoRepository: WorkInfoRepository
) : HasWorkChapters {

    override suspend fun hasWorkChapters(id: Int): Boolean {
        return workInfoRepository.hasWorkChapters(id)
    }
}
