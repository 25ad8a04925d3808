/*
 * Binds a LinearLayout-rooted loading row that holds a retry button, an error title, a progress
 * bar and a warning icon. Callers get all four as final fields, so the row's state can be switched
 * by showing or hiding them. inflate creates the layout and hands its root to bind. bind resolves
 * the children in a fixed order and fails on the first absent one.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

import com.google.android.material.button.MaterialButton;

public final class ViewItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final TextView loadingErrorTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView warningIcon;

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
  public static ViewItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root rather than the parent. The parent still
    // supplies the layout parameters for the root.
    View root = inflater.inflate(R.layout.p, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemLoadingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are absent. For example, if
      // both the retry button and the progress bar are absent, only the retry button's ID appears
      // in the message.
      id = R.id.i;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.T;
      TextView loadingErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorTitle == null) {
        break missingId;
      }

      id = R.id.h0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.G0;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast runs only after all four children were found.
      return new ViewItemLoadingBinding((LinearLayout) rootView, buttonRetry, loadingErrorTitle, progressBar,
          warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
