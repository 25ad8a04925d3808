package app.author.today.start.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no views and no root, so it holds no references to bind.
 */
public final class ActivityStartBinding implements ViewBinding {
}
