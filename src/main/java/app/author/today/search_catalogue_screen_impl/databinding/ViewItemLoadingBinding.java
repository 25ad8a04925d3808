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

/**
 * Holds the views of the list-footer loading row, covering both the progress and the
 * error-with-retry states.
 */
public final class ViewItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton retryButton;

  private ViewItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton retryButton, @NonNull TextView messageText,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView errorIcon) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.errorIcon = errorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.f;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.u;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.y;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.I;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      // The root is cast without a check and must be the LinearLayout of this layout.
      return new ViewItemLoadingBinding((LinearLayout) rootView, retryButton, messageText,
          progressBar, errorIcon);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
