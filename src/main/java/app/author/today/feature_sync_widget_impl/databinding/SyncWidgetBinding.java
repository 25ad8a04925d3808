package app.author.today.feature_sync_widget_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class SyncWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SyncWidgetBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncWidgetBinding bind(@NonNull View rootView) {
    return new SyncWidgetBinding(rootView);
  }
}
