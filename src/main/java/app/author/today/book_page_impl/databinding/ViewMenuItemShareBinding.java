package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ViewMenuItemShareBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewMenuItemShareBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemShareBinding bind(@NonNull View rootView) {
    return new ViewMenuItemShareBinding(rootView);
  }
}
