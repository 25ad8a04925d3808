/*
 * Holds only a LinearLayout root with no child view references; getRoot returns that root, and the
 * private constructor is the sole place it is set.
 */
package app.author.today.library.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLibrarySpinnerStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemLibrarySpinnerStatusBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
