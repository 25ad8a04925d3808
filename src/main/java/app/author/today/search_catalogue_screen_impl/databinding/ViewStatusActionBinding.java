/*
 * Exposes a layout whose root is a single MaterialButton; it resolves no children, so getRoot() is
 * its only member, and the constructor is private.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ViewStatusActionBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ViewStatusActionBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }
}
