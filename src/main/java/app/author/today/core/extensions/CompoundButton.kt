/*
 * Tints a CompoundButton's button from a theme attribute. The attribute must resolve to a color
 * resource, because typedValue.resourceId is passed to ContextCompat.getColor.
 */
package app.author.today.core.extensions

import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.CompoundButton

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

fun CompoundButton.setButtonTintFromAttr(@AttrRes colorAttrId: Int) {
    val typedValue = TypedValue()
    context?.theme?.resolveAttribute(colorAttrId, typedValue, true)

    buttonTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, typedValue.resourceId)
    )
}
