/*
 * Binds a ConstraintLayout-rooted view holding a title text, an icon and a count text, and exposes
 * the three as final fields. inflate builds the layout and passes its root to bind. bind looks up
 * the title, the icon and the count in that order. The first one absent stops binding with a
 * NullPointerException that names its resource ID.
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

public final class ViewIconCountButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView countTextView;

  private ViewIconCountButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleTextView,
      @NonNull ImageView icon, @NonNull TextView countTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.icon = icon;
    this.countTextView = countTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIconCountButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout parameters are built from it, but attachment
    // is deferred. The call therefore returns the inflated root itself, not the parent, and that
    // root is what bind needs.
    View root = inflater.inflate(R.layout.o, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIconCountButtonBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.l;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.O;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.B0;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      // Once all three lookups succeed, the root is cast to ConstraintLayout. A root of another
      // type throws ClassCastException here.
      return new ViewIconCountButtonBinding((ConstraintLayout) rootView, titleTextView, icon, countTextView);
    }
    // id is still set to the lookup that failed, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
