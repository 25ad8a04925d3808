/*
 * Binds a vertical header include rooted at a ConstraintLayout. bind requires a back-button
 * include and two ImageViews beneath the root, and wraps the include with
 * IncludeBackButtonBinding.bind. The root is cast and kept both as rootView and as container. Any
 * missing child exits the labeled block to one NullPointerException naming the id stored last.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;

public final class IncludeHeaderVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeBackButtonBinding backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView avatar;

  private IncludeHeaderVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBackButtonBinding backButton, @NonNull ConstraintLayout container,
      @NonNull ImageView logo, @NonNull ImageView avatar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.logo = logo;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderVerticalBinding bind(@NonNull View rootView) {
    // Set only for the three required lookups, and before the first of them, so it always holds a
    // looked-up id when the code after the block runs.
    int id;
    missingId: {
      id = R.id.d;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      IncludeBackButtonBinding binding_backButton = IncludeBackButtonBinding.bind(backButton);

      // Unlike in the horizontal header, the cast comes before the image lookups. A root of the
      // wrong type fails with ClassCastException even when logo or avatar is also absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.t;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.u;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root and container receive the same cast view.
      return new IncludeHeaderVerticalBinding((ConstraintLayout) rootView, binding_backButton,
          container, logo, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
