/*
 * Binds a LinearLayout-rooted view holding a title text and a description text, with the root also
 * exposed as container. inflate creates the layout and passes it to bind. bind finds the title,
 * casts the root, then finds the description, and reports the first absent text by resource name.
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

public final class ViewTitleWithDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleButtonTitle;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleButtonDescription;

  private ViewTitleWithDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleButtonTitle,
      @NonNull LinearLayout container, @NonNull TextView titleButtonDescription) {
    this.rootView = rootView;
    this.titleButtonTitle = titleButtonTitle;
    this.container = container;
    this.titleButtonDescription = titleButtonDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleWithDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root its layout parameters and returns the
    // root itself.
    View root = inflater.inflate(R.layout.x, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleWithDescriptionBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.y0;
      TextView titleButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleButtonTitle == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException only after the title was found, and before the description is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.z0;
      TextView titleButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (titleButtonDescription == null) {
        break missingId;
      }

      // container is passed twice, filling both the root and the public container field with the
      // same object.
      return new ViewTitleWithDescriptionBinding(container, titleButtonTitle, container, titleButtonDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
