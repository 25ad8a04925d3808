/*
 * Wraps a layout made of one MaterialButton: bind rejects null, casts the view and stores it as
 * the root, with no child lookups.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class WidgetButtonLinkedWorkBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private WidgetButtonLinkedWorkBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonLinkedWorkBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, and casting null succeeds, so without this check a null
    // root would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetButtonLinkedWorkBinding((MaterialButton) rootView);
  }
}
