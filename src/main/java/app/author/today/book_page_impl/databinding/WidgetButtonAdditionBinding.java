/*
 * Holds typed references to two text views, a separator view and an icon found under a
 * ConstraintLayout root, and is created only through the static bind method. bind looks the four
 * children up by id in order and throws a NullPointerException naming the first id it cannot find.
 * The root is cast and the binding built only when all four are present.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

public final class WidgetButtonAdditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView icon;

  private WidgetButtonAdditionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull TextView value, @NonNull View separator, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
    this.separator = separator;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonAdditionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of this block with its id still set.
    int id;
    missingId: {
      id = R.id.h;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.i;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.R;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A missing child is therefore reported
      // as a NullPointerException even when the root is also of the wrong type, which would
      // otherwise raise ClassCastException here.
      return new WidgetButtonAdditionBinding((ConstraintLayout) rootView, label, value, separator, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
