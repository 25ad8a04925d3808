package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ViewMenuItemCopyLinkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewMenuItemCopyLinkBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemCopyLinkBinding bind(@NonNull View rootView) {
    return new ViewMenuItemCopyLinkBinding(rootView);
  }
}
