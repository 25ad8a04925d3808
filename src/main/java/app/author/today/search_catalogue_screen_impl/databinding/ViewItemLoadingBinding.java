/*
 * Binds a loading and error row whose root is a LinearLayout, resolving a retry button, an error
 * title, a progress bar and a warning icon. bind() checks the four ids in a fixed order and throws
 * NullPointerException naming the first absent one; otherwise every field it fills is non-null.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;

import com.google.android.material.button.MaterialButton;

public final class ViewItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView warningIcon;

  @NonNull
  public final TextView loadingErrorTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton buttonRetry;

  /**
   * Parameters arrive in bind()'s lookup order, and assignments match them by name, not by
   * position in the field list.
   */
  private ViewItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonRetry, @NonNull TextView loadingErrorTitle,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView warningIcon) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.loadingErrorTitle = loadingErrorTitle;
    this.progressBar = progressBar;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemLoadingBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can name whichever view was absent.
    int id;
    // Any null lookup breaks here, skipping construction; falling off the end is impossible
    // because the last statement returns.
    missingId: {
      id = R.id.f;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.u;
      TextView loadingErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorTitle == null) {
        break missingId;
      }

      id = R.id.y;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.I;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException instead of
      // the missing-view error.
      return new ViewItemLoadingBinding((LinearLayout) rootView, buttonRetry, loadingErrorTitle,
          progressBar, warningIcon);
    }
    // Only reached after a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
