package app.author.today.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view handed to bind; no child view is looked up.
 */
public final class ItemDropdownTouchZoneActionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemDropdownTouchZoneActionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownTouchZoneActionBinding bind(@NonNull View rootView) {
    return new ItemDropdownTouchZoneActionBinding(rootView);
  }
}
