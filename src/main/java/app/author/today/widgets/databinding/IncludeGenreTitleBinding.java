/*
 * Binds a genre title row: bind takes an already inflated RelativeLayout, resolves four child
 * views by id and keeps them in public final fields next to the root. The lookups run in a fixed
 * order inside a labelled block. The first lookup that returns null jumps out of the block, and
 * that lookup's id becomes a resource name in the thrown NullPointerException. There is no inflate
 * method, so callers pass a view they built themselves, such as an included view inside a larger
 * layout.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class IncludeGenreTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView title;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView iconOpenClosePointer;

  @NonNull
  public final TextView subgenreCount;

  private IncludeGenreTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat switchView, @NonNull TextView title,
      @NonNull RelativeLayout container, @NonNull ImageView iconOpenClosePointer, @NonNull TextView subgenreCount) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.title = title;
    this.container = container;
    this.iconOpenClosePointer = iconOpenClosePointer;
    this.subgenreCount = subgenreCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGenreTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that failed.
    missingId: {
      id = R.id.K;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.L;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other type fails here with
      // ClassCastException rather than the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.P;
      ImageView iconOpenClosePointer = ViewBindings.findChildViewById(rootView, id);
      if (iconOpenClosePointer == null) {
        break missingId;
      }

      id = R.id.u0;
      TextView subgenreCount = ViewBindings.findChildViewById(rootView, id);
      if (subgenreCount == null) {
        break missingId;
      }

      return new IncludeGenreTitleBinding((RelativeLayout) rootView, switchView, title, container,
          iconOpenClosePointer, subgenreCount);
    }
    // Reached only through a break. For example, if the switch lookup succeeds but the R.id.L
    // lookup returns null, the message names the R.id.L resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
