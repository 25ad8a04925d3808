/*
 * Wraps a ChipGroup that is itself the layout root. No child lookup happens, so tagsChipGroup and
 * getRoot() return the same object.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

public final class ItemViewpagerTagsBinding implements ViewBinding {
  @NonNull
  private final ChipGroup rootView;

  @NonNull
  public final ChipGroup tagsChipGroup;

  private ItemViewpagerTagsBinding(@NonNull ChipGroup rootView,
      @NonNull ChipGroup tagsChipGroup) {
    this.rootView = rootView;
    this.tagsChipGroup = tagsChipGroup;
  }

  @Override
  @NonNull
  public ChipGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpagerTagsBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored silently. The
    // check turns it into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ChipGroup fails here with ClassCastException.
    ChipGroup tagsChipGroup = (ChipGroup) rootView;

    return new ItemViewpagerTagsBinding((ChipGroup) rootView, tagsChipGroup);
  }
}
