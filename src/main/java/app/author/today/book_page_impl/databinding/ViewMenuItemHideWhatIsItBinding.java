/*
 * Binds a LinearLayout menu item with a divider view and a text label. inflate creates the view
 * from view_menu_item_hide_what_is_it, optionally adds it to parent, and passes it to bind. bind
 * finds both children by id and builds the instance, or throws a NullPointerException naming the
 * first missing id.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

public final class ViewMenuItemHideWhatIsItBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View and filled from the id icon_img, so any view class under that id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textLabel;

  private ViewMenuItemHideWhatIsItBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.textLabel = textLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemHideWhatIsItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that attaching stays under the caller's flag. parent,
    // when non-null, still supplies layout parameters.
    View root = inflater.inflate(R.layout.view_menu_item_hide_what_is_it, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuItemHideWhatIsItBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is icon_img even though the field is named divider, so the layout must define that
      // id for bind to succeed.
      id = R.id.icon_img;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_lbl;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // Both lookups succeeded. A root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new ViewMenuItemHideWhatIsItBinding((LinearLayout) rootView, divider, textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
