package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ViewMenuItemEditBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewMenuItemEditBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemEditBinding bind(@NonNull View rootView) {
    return new ViewMenuItemEditBinding(rootView);
  }
}
