package app.author.today.start.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityStartBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    return new ActivityStartBinding(rootView);
  }
}
