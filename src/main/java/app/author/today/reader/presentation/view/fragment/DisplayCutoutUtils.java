/*
 * Sets the display-cutout mode field on the given window layout params, with no check on the mode
 * value.
 */
package app.author.today.reader.presentation.view.fragment;

import android.view.WindowManager;

public abstract class DisplayCutoutUtils {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
