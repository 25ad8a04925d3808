/*
 * Wraps a TextView that forms the whole layout and returns it from getRoot as a ViewBinding.
 */
package app.author.today.book_page_impl.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemIsDraftMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Private, so only code inside this class can create an instance.
   */
  private ItemIsDraftMessageBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
