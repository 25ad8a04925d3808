/*
 * Creates or binds a filter panel with a ConstraintLayout root holding a close button, a filters
 * button, an ExpandableLayout and a ChipGroup. inflate() builds the view from R.layout.d and hands
 * it to bind(). bind() resolves the children by id in a fixed order and throws
 * NullPointerException naming the first one absent.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class WidgetFilterPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * The root itself, assigned by cast in bind(), so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ExpandableLayout expandable;

  @NonNull
  public final MaterialButton buttonFilters;

  private WidgetFilterPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MaterialButton buttonFilters,
      @NonNull ConstraintLayout container, @NonNull ExpandableLayout expandable,
      @NonNull ChipGroup chipGroup) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.buttonFilters = buttonFilters;
    this.container = container;
    this.expandable = expandable;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing id throws while the new view is already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static WidgetFilterPanelBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error message can name the one that failed.
    int id;
    missingId: {
      id = R.id.d;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.e;
      MaterialButton buttonFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilters == null) {
        break missingId;
      }

      // Cast here rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.o;
      ExpandableLayout expandable = ViewBindings.findChildViewById(rootView, id);
      if (expandable == null) {
        break missingId;
      }

      id = R.id.p;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      return new WidgetFilterPanelBinding((ConstraintLayout) rootView, closeButton, buttonFilters,
          container, expandable, chipGroup);
    }
    // Reached only via a break, and converts the missing id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
