package app.author.today.reader.presentation.utils

import androidx.core.graphics.ColorUtils

/**
 * A colour is dark when its luminance is under half, so light content goes on it.
 */
fun isDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5
