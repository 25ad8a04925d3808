/*
 * Declares a profile drawer view that shows items with their availability flags in a top-level
 * order, and sets the author's full name, avatar and background.
 */
package app.author.today.main_api.presentation.view

import android.graphics.Bitmap
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.entity.ProfileTopLevelItems

interface AtProfileDrawer {

    fun showNavItems(
        navItems: Map<ProfileItems, Boolean>,
        ordered: List<ProfileTopLevelItems?>
    )

    fun setAuthorFio(fio: String?)

    /**
     * The avatar and background each take either a nullable URL or a ready Bitmap, so both a
     * loaded image and a cached one can be shown.
     */
    fun setAvatar(url: String?)

    fun setAvatar(bitmap: Bitmap)

    fun setBackground(url: String?)

    fun setBackground(bitmap: Bitmap)

}
