package app.author.today.feature_sync_widget_impl.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields and no bind or getRoot method, so this class holds no views.
 */
public final class SyncWidgetBinding implements ViewBinding {
}
