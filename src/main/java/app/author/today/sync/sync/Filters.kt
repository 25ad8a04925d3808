/*
 * Filters a user's library works by library state and sync settings, keeping any work whose id is
 * in the history set whatever its state. filterVisibleWorks and filterExcludedWorks are exact
 * complements, both built on isStateEnabledInSettings.
 */
package app.author.today.sync.sync

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.sync.model.SettingsModel

internal fun List<WorkMetaInfoDb>.filterVisibleWorks(
    settings: SettingsModel,
    historyIds: Set<Int>
): List<WorkMetaInfoDb> = filter { work ->
    work.workId in historyIds || work.isStateEnabledInSettings(settings)
}

// Keeps works in an active library state; None/Disliked works are kept only when they are in history.
internal fun List<WorkMetaInfoDb>.filterInactiveWorks(
    historyIds: Set<Int>
): List<WorkMetaInfoDb> = filter { work ->
    (work.workId in historyIds
            && (work.inLibraryState == WorkInLibraryStateDb.None
            || work.inLibraryState == WorkInLibraryStateDb.Disliked))
            || work.inLibraryState != WorkInLibraryStateDb.None
            && work.inLibraryState != WorkInLibraryStateDb.Disliked
}

/**
 * A work is dropped only when it is both absent from history and in a disabled state; e.g. a Saved
 * work with savedBarrier false and no history entry is excluded.
 */
internal fun List<WorkMetaInfoDb>.filterExcludedWorks(
    settings: SettingsModel,
    historyIds: Set<Int>
): List<WorkMetaInfoDb> = filter { work ->
    work.workId !in historyIds && !work.isStateEnabledInSettings(
        settings
    )
}

internal fun WorkMetaInfoDb.isStateEnabledInSettings(
    settings: SettingsModel
): Boolean = when (inLibraryState) {
    // None and Disliked never count as enabled, so such works pass filterVisibleWorks only through
    // history ids.
    WorkInLibraryStateDb.None -> false
    WorkInLibraryStateDb.Disliked -> false
    WorkInLibraryStateDb.Reading -> settings.readingBarrier
    WorkInLibraryStateDb.Saved -> settings.savedBarrier
    WorkInLibraryStateDb.Finished -> settings.finishedBarrier
}
