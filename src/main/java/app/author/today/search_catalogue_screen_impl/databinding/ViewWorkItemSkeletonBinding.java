/*
 * Wraps a ConstraintLayout root without resolving any child views; getRoot() is the only accessor,
 * and the constructor is private.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewWorkItemSkeletonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewWorkItemSkeletonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
