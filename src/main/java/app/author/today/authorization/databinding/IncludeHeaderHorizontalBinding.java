/*
 * Binds a horizontal header include from its LinearLayout root. bind requires three children,
 * looked up in order: a back-button include, wrapped by IncludeBackButtonBinding.bind, and two
 * ImageViews. The first lookup that returns null breaks out of the labeled block, and the id
 * stored just before it goes into the thrown message.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;

public final class IncludeHeaderHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeBackButtonBinding backButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView avatar;

  private IncludeHeaderHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeBackButtonBinding backButton, @NonNull ImageView logo,
      @NonNull ImageView avatar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logo = logo;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The nested bind runs before the image lookups. A view under the back-button id that is not
      // an ImageView fails with ClassCastException even if the images are also missing.
      IncludeBackButtonBinding binding_backButton = IncludeBackButtonBinding.bind(backButton);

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

      // The root is cast only here, after every lookup succeeds.
      return new IncludeHeaderHorizontalBinding((LinearLayout) rootView, binding_backButton, logo,
          avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
