/*
 * Holds typed references to a switch and a name label inside a Subgenre view, so callers do not
 * repeat ID lookups. The only way to build it is bind. It looks up both children by ID in a fixed
 * order, and if a child is absent it throws an exception that names that child's ID.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.genres.Subgenre;

public final class ViewGenrePanelSubgenreBinding implements ViewBinding {
  @NonNull
  private final Subgenre rootView;

  @NonNull
  public final SwitchCompat subgenreSwitch;

  @NonNull
  public final TextView nameLabel;

  private ViewGenrePanelSubgenreBinding(@NonNull Subgenre rootView,
      @NonNull SwitchCompat subgenreSwitch, @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.subgenreSwitch = subgenreSwitch;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public Subgenre getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenrePanelSubgenreBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.r0;
      // The switch is checked first, so if both children are absent, only the switch's ID is
      // reported.
      SwitchCompat subgenreSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subgenreSwitch == null) {
        break missingId;
      }

      id = R.id.s0;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a Subgenre. A root of any other type throws
      // ClassCastException, and only after both children were found.
      return new ViewGenrePanelSubgenreBinding((Subgenre) rootView, subgenreSwitch, nameLabel);
    }
    // getResourceName turns the numeric ID kept in id into its readable resource name for the
    // message. id still holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
