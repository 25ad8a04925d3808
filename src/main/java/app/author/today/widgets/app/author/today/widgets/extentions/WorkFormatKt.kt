/*
 * Maps each work format to a drawable for its cover placeholder and a string for its open action.
 * Any shares the EBook resources in both, and each when has no else branch, so a new format must
 * be given a branch here.
 */
package app.author.today.widgets.app.author.today.widgets.extentions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.widgets.R

@DrawableRes
fun WorkFormat.coverPlaceholderRes() = when(this){
    WorkFormat.Audiobook -> R.drawable.B
    WorkFormat.EBook -> R.drawable.C
    WorkFormat.Any -> R.drawable.C
}
@StringRes
fun WorkFormat.openActionTitleRes() = when(this){
    WorkFormat.Audiobook -> R.string.z
    WorkFormat.EBook -> R.string.A
    WorkFormat.Any -> R.string.A
}
