/*
 * Binds a status spinner row: a LinearLayout root holding a dropdown icon, a status icon and a
 * label, each found by id in bind. Lookups run in order and stop at the first null, which ends in
 * a NullPointerException naming that id's resource. Only a complete set reaches the private
 * constructor.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ItemSpinnerStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView label;

  private ItemSpinnerStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView dropdownIcon,
      @NonNull ImageView statusIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.dropdownIcon = dropdownIcon;
    this.statusIcon = statusIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerStatusBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor call; control never falls out of its end,
    // because the block ends in a return.
    missingId: {
      id = R.id.s;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.p0;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.q0;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemSpinnerStatusBinding((LinearLayout) rootView, dropdownIcon, statusIcon, label);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
