/*
 * Every colour function here returns resolveThemeAttrValue for a theme attribute. The drawable
 * functions go to getTintedDrawable or getDrawableCompat and add no logic of their own.
 */
package app.author.today.core.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

// Names the screens use for resolveThemeAttrValue and getTintedDrawable.
@ColorInt fun Context.getColorFromAttr(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.themeColor(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.resolveThemeColor(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.resolveColorAttr(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.getThemeColor(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.getColorAttr(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

@ColorInt fun Context.attrColor(@AttrRes attr: Int): Int = resolveThemeAttrValue(attr)

/**
 * Takes a colour resource, not a theme attribute, unlike the colour functions above.
 */
fun Context.tintedDrawable(@DrawableRes drawable: Int, @ColorRes color: Int): Drawable = getTintedDrawable(drawable, color)

fun Context.getColoredDrawable(@DrawableRes drawable: Int, @ColorRes color: Int): Drawable = getTintedDrawable(drawable, color)

/**
 * The only nullable result in this file, passed straight through from getDrawableCompat, so
 * callers must handle null.
 */
fun resolveDrawable(context: Context, @DrawableRes drawable: Int): Drawable? = context.getDrawableCompat(drawable)
