/*
 * Binds a font item row. `bind` requires an `iconView` and a `nameLabel` below the root, throwing
 * `NullPointerException` naming the first one absent. It then casts the root to
 * `LinearLayoutCompat` and stores all three references.
 */
package app.author.today.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

public final class ItemFontSpinnerBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatImageView iconView;

  public final TextView nameLabel;

  private ItemFontSpinnerBinding(LinearLayoutCompat rootView, AppCompatImageView iconView,
      TextView nameLabel) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameLabel = nameLabel;
  }

  public static ItemFontSpinnerBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    // `iconView` is checked before `nameLabel`, so if both are missing only `iconView` is named.
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      // The cast runs after both lookups. A root of another class throws `ClassCastException` only
      // when both children were found.
      return new ItemFontSpinnerBinding((LinearLayoutCompat) rootView, iconView, nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
