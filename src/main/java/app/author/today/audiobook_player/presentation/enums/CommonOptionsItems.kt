/*
 * Common player menu entries, each carrying the string resource for its title; the download entry
 * also carries the chosen download option.
 */
package app.author.today.audiobook_player.presentation.enums

import androidx.annotation.StringRes
import app.author.today.audiobook_player.R

sealed class CommonOptionsItems(@StringRes val titleId: Int) {
    object GoToDescriptionScreen : CommonOptionsItems(R.string.b)
    object Report : CommonOptionsItems(R.string.a)
    class Download(val downloadOption: DownloadOptionItem) : CommonOptionsItems(R.string.w)
}
