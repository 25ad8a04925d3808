/*
 * Declares a Koin module that wires the audiobook player screen: its presenter plus the use cases
 * and download-state watcher it can draw on. Each binding is a factory, so every lookup builds a
 * new instance and nothing is shared between presenters. Anything the constructors need that is
 * not declared here, such as the router, account manager, player controller and repositories, must
 * come from another loaded module, or Koin fails when the presenter is first resolved.
 */
package app.author.today.audiobook_player

import app.author.today.audiobook_player.data.WatchDownloadStateImpl
import app.author.today.audiobook_player.data.contract.WatchDownloadState
import app.author.today.audiobook_player.domain.GetAudioPlayerSettingsImpl
import app.author.today.audiobook_player.domain.GetDownloadOptionImpl
import app.author.today.audiobook_player.domain.GetWorkDataForPlayerImpl
import app.author.today.audiobook_player.domain.UpdateAudioPlayerSettingsImpl
import app.author.today.audiobook_player.domain.UpdateDownloadOptionImpl
import app.author.today.audiobook_player.domain.contract.GetAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.GetDownloadOption
import app.author.today.audiobook_player.domain.contract.GetWorkDataForPlayer
import app.author.today.audiobook_player.domain.contract.UpdateAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.UpdateDownloadOption
import app.author.today.audiobook_player.presentation.Presenter
import app.author.today.audiobook_player.presentation.contract.AudioBookPlayer
import app.author.today.net.defaultNetErrorHandlerQualifier
import org.koin.dsl.module

val audioBooksPlayerViewModule = module {

    factory<AudioBookPlayer.Presenter> {
        // Every argument is resolved by type except the error handler, which is looked up under
        // defaultNetErrorHandlerQualifier, so an unqualified binding of the same type will not
        // satisfy it.
        Presenter(
            errorMessageHandler = get(defaultNetErrorHandlerQualifier),
            resourceProvider = get(),
            playerController = get(),
            getWorkData = get(),
            getAudioPlayerSettings = get(),
            updateAudioPlayerSettings = get(),
            router = get(),
            accountManager = get(),
            startPurchaseWithOpenBookScreen = get(),

            setWorkLike = get(),
            getWorkLikeInfo = get(),

            updateDownloadOption = get(),
            getDownloadOption = get(),

            updateStatus = get(),
            saveInterestingWork = get(),

            watchDownloadState = get()

        )
    }

    // Rebuilt on each request, so any state it keeps is not shared between callers.
    factory<WatchDownloadState> {
        WatchDownloadStateImpl(
            audioFile = get(),
            audioDir = get(),
            chapterDao = get(),
            accountManager = get()
        )
    }

    // Each use case below takes one repository, resolved by the type of its constructor parameter.
    factory<GetWorkDataForPlayer> {
        GetWorkDataForPlayerImpl(
            repository = get()
        )
    }

    factory<GetAudioPlayerSettings> {
        GetAudioPlayerSettingsImpl(
            repository = get()
        )
    }

    factory<UpdateAudioPlayerSettings> {
        UpdateAudioPlayerSettingsImpl(
            repository = get()
        )
    }


    factory<UpdateDownloadOption> {
        UpdateDownloadOptionImpl(
            repository = get()
        )
    }

    factory<GetDownloadOption> {
        GetDownloadOptionImpl(
            repository = get()
        )
    }

}
