/*
 * Binds a ConstraintLayout root to five child views of an expandable description block: a
 * LinearLayout container, an expand icon, the description text, a toggle label and an
 * ExpandableLayout. bind looks each one up by id and throws a NullPointerException naming the
 * first id it cannot find. Otherwise it builds the instance through the private constructor, and
 * callers read the public fields directly.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

import ru.rhanza.constraintexpandablelayout.ExpandableLayout;

public final class ItemViewpagerDescriptionUpgradedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final AppCompatTextView toggleText;

  /**
   * The parameter order differs from the order in which the fields are declared. bind passes its
   * arguments in this constructor's order, so the two must change together.
   */
  private ItemViewpagerDescriptionUpgradedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout descriptionContainer, @NonNull ImageView expandIcon,
      @NonNull TextView descriptionText, @NonNull AppCompatTextView toggleText,
      @NonNull ExpandableLayout expandableLayout) {
    this.rootView = rootView;
    this.descriptionContainer = descriptionContainer;
    this.expandIcon = expandIcon;
    this.descriptionText = descriptionText;
    this.toggleText = toggleText;
    this.expandableLayout = expandableLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in this order: container, expand icon, text, toggle label, expandable layout. That
   * order decides which missing id is reported when several are absent. The root is cast to
   * ConstraintLayout only after all five are found.
   */
  @NonNull
  public static ItemViewpagerDescriptionUpgradedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.toggle_text;
      AppCompatTextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // lookup has already succeeded.
      return new ItemViewpagerDescriptionUpgradedBinding((ConstraintLayout) rootView,
          descriptionContainer, expandIcon, descriptionText, toggleText, expandableLayout);
    }
    // id holds the id of the lookup that returned null. getResourceName turns it into the name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
