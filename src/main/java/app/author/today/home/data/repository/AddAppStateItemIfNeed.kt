/*
 * Picks a warning message for the current app state and puts it at the head of the home item list,
 * leaving the list untouched when the state needs no warning. Titles and texts are read through
 * the repository's resource provider.
 */
package app.author.today.home.data.repository

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.home.R
import app.author.today.home_api.data.HomeItem

internal suspend fun addAppStateItemIfNeed(list: List<HomeItem>, appState: AppState, impl: HomeRepositoryImpl): List<HomeItem> {
    // The when is used as a value with no else branch, so it must cover every AppState; a new
    // state will not compile until it gets a branch here.
    val homeItem = when (appState) {
        // Online and Starting give no message, so homeItem stays null and the caller gets back the
        // same list instance it passed in.
        AppState.Online -> null
        AppState.Starting -> null
        // Each problem state builds a Warning message from its own title and text pair; the last
        // two constructor arguments are passed by position as null.
        AppState.Offline -> {
            HomeItem.Message(
                title = impl.resourceProvider.getString(R.string.m),
                text = impl.resourceProvider.getString(R.string.i),
                type = HomeItem.Message.MessageType.Warning,
                null,
                null
            )
        }

        AppState.AllSystemsDown -> {
            HomeItem.Message(
                title = impl.resourceProvider.getString(R.string.j),
                text = impl.resourceProvider.getString(R.string.f),
                type = HomeItem.Message.MessageType.Warning,
                null,
                null
            )
        }

        AppState.NoAPI -> {
            HomeItem.Message(
                title = impl.resourceProvider.getString(R.string.k),
                text = impl.resourceProvider.getString(R.string.g),
                type = HomeItem.Message.MessageType.Warning,
                null,
                null
            )
        }

        AppState.NoWebsite -> {
            HomeItem.Message(
                title = impl.resourceProvider.getString(R.string.l),
                text = impl.resourceProvider.getString(R.string.h),
                type = HomeItem.Message.MessageType.Warning,
                null,
                null
            )
        }
    }
    // Only copy the list when there is a message to put in front
    return homeItem?.let { list.toMutableList().apply { add(0, homeItem) } } ?: list
}
