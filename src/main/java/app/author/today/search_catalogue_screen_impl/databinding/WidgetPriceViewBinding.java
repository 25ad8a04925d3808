/*
 * Wraps a plain View root with no child lookups; getRoot() is the only accessor.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetPriceViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WidgetPriceViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
