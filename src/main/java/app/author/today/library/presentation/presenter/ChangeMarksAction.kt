/*
 * Handles a failed marks change for a single work. It reloads that work's info and swaps it into
 * the presenter's works list, then passes the work's current marks to the callback. After that it
 * shows an error message and refreshes the screen so the marks are reloaded.
 */
package app.author.today.library.presentation.presenter

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.library.R
import app.author.today.library.data.converters.toWorkLibraryInfo
import kotlinx.coroutines.CoroutineScope

internal class ChangeMarksAction(

    private val presenter: LibraryPresenter,

    private val error: Throwable,

    private val workId: Int,

    private val function: (List<MarkEntity>) -> Unit,

    ) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        presenter.apply {

            works = works.map inner@{

                if (it.workId != workId) return@inner it

                // If refreshWorkInfo returns null, the old item is kept. Otherwise marks are
                // looked up by id in allMarks, and the old sync status and read percent carry
                // over.
                val updatedWork = workInfo.refreshWorkInfo(workId)?.let { refreshedLibraryWorkInfoEntity ->

                    val marks = allMarks.associateBy { mark -> mark.id }

                    refreshedLibraryWorkInfoEntity.toWorkLibraryInfo(it.syncStatus, it.readPercent, marks)

                } ?: it


                // Runs once for each item whose workId matches, so the caller sees the marks as
                // stored after the refresh.
                function(updatedWork.marks)


                updatedWork

            }

            viewState.showMessage(

                marksErrorHandler.tryHandleException(error) ?: resourceProvider.getString(R.string.c0),

                true

            )

        }

        presenter.refreshScreen(shouldRefreshSmoothly = false, shouldRefreshMarks = true, false)

    }


}
