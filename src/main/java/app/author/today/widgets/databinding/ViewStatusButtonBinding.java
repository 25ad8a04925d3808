/*
 * Binds a LinearLayout-rooted status button whose root also serves as its container field, plus
 * one title text. inflate creates the layout and passes its root to bind. bind casts the root and
 * looks up the single text child.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewStatusButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the root, as bind passes it for both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleStatus;

  private ViewStatusButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView titleStatus) {
    this.rootView = rootView;
    this.container = container;
    this.titleStatus = titleStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.w, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusButtonBinding bind(@NonNull View rootView) {
    // The root view doubles as the container.
    LinearLayout container = (LinearLayout) rootView;

    // Only one child is looked up, so a direct check replaces the labelled block used elsewhere.
    // The cast above already ran, so a non-LinearLayout root fails before this lookup.
    int id = R.id.A0;
    TextView titleStatus = ViewBindings.findChildViewById(rootView, id);
    if (titleStatus == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same LinearLayout fills both the private root and the public container field.
    return new ViewStatusButtonBinding(container, container, titleStatus);
  }
}
