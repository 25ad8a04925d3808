/*
 * Holds just a root view and no child references; getRoot returns the view given to the private
 * constructor.
 */
package app.author.today.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBookSkeletonItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewBookSkeletonItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
