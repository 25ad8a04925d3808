/*
 * Binds a ConstraintLayout row that holds title and subtitle TextViews, a divider view, an
 * ExpandableLayout from the cachapa library and an arrow ImageView. bind looks up the five
 * children by ID in order and throws a NullPointerException with the resource name of the first
 * missing one. The binding only holds references; it does not expand or collapse anything itself.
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

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ItemButtonExpandableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed as a plain View, so any view class in the layout with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final ImageView arrowIcon;

  private ItemButtonExpandableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View divider,
      @NonNull ExpandableLayout expandableLayout, @NonNull ImageView arrowIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.expandableLayout = expandableLayout;
    this.arrowIcon = arrowIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order is title, subtitle, divider, expandable layout, then arrow. For example, if
   * only the arrow is absent, every earlier lookup succeeds and id ends at R.id.x0. R.id.x and
   * R.id.x0 are distinct IDs.
   */
  @NonNull
  public static ItemButtonExpandableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.E;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.R;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.X;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new ItemButtonExpandableBinding((ConstraintLayout) rootView, titleText, subtitleText,
          divider, expandableLayout, arrowIcon);
    }
    // The message uses the resource name of whichever id the loop stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
