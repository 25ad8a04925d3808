package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ViewMenuItemReportBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewMenuItemReportBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemReportBinding bind(@NonNull View rootView) {
    return new ViewMenuItemReportBinding(rootView);
  }
}
