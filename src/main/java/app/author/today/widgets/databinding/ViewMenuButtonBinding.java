/*
 * Binds a ConstraintLayout-rooted menu button with a title text, an icon and a description text.
 * inflate creates the layout without attaching it, optionally adds it to the parent, and then
 * calls bind. bind looks the children up in the order title, icon, description. The first absent
 * child produces a NullPointerException carrying its resource name.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewMenuButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuButtonTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView menuButtonDescription;

  private ViewMenuButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView menuButtonTitle,
      @NonNull ImageView icon, @NonNull TextView menuButtonDescription) {
    this.rootView = rootView;
    this.menuButtonTitle = menuButtonTitle;
    this.icon = icon;
    this.menuButtonDescription = menuButtonDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while deferring attachment gives the root layout parameters from the parent,
    // and the call returns the root instead of the parent.
    View root = inflater.inflate(R.layout.q, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuButtonBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.W;
      TextView menuButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonTitle == null) {
        break missingId;
      }

      id = R.id.X;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The description is checked last, so it is reported only when the title and the icon are
      // both present.
      id = R.id.Y;
      TextView menuButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonDescription == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for a root of another type.
      return new ViewMenuButtonBinding((ConstraintLayout) rootView, menuButtonTitle, icon, menuButtonDescription);
    }
    // The numeric ID of the failed lookup is converted to its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
