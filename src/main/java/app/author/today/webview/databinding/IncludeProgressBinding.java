/*
 * Binds the progress overlay, a FrameLayout that contains a progress bar; only the bar is required
 * and looked up by id.
 */
package app.author.today.webview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.webview.R;

public final class IncludeProgressBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout progressContainer;

  public final ProgressBar progressBar;

  private IncludeProgressBinding(FrameLayout rootView,
      FrameLayout progressContainer, ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static IncludeProgressBinding bind(View rootView) {
    // The container is the root itself, cast before any lookup. A root of another type therefore
    // fails with ClassCastException before the progress bar is checked, and progressContainer and
    // getRoot return the same view.
    FrameLayout progressContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new IncludeProgressBinding((FrameLayout) rootView, progressContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
