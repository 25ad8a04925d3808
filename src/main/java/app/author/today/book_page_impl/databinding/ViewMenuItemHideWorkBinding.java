/*
 * Binds a LinearLayout menu item made of an icon and a label. inflate turns
 * view_menu_item_hide_work into a view, adds it to parent when asked, and binds it. bind looks up
 * icon_img and then text_lbl, throwing a NullPointerException with the first missing id's name,
 * and otherwise returns an instance holding the cast root and both children.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

public final class ViewMenuItemHideWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView textLabel;

  private ViewMenuItemHideWorkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.textLabel = textLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemHideWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the view is not added yet, though parent, if present, supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.view_menu_item_hide_work, parent, false);
    // A non-null parent is needed whenever attachToParent is true, since addView runs on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is icon_img then text_lbl, and the first null result ends the search.
   */
  @NonNull
  public static ViewMenuItemHideWorkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.text_lbl;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // Only reached when both children exist. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new ViewMenuItemHideWorkBinding((LinearLayout) rootView, iconImage, textLabel);
    }
    // id is the id of the lookup that failed. Its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
