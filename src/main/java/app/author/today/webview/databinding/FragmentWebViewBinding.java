/*
 * Binds the web view screen, whose root FrameLayout holds a content frame, a floating action
 * button and two included layouts. Only bind is offered, so the caller supplies an already
 * inflated root. The included offline error page and progress layouts are found by id and then
 * handed to their own binding classes. Those classes run their own required-view checks, and views
 * are checked in declaration order with the first missing one reported.
 */
package app.author.today.webview.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.webview.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentWebViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout contentLayout;

  public final FloatingActionButton fab;

  public final IncludeOfflineErrorPageBinding offlineErrorPage;

  public final IncludeProgressBinding progressLayout;

  private FragmentWebViewBinding(FrameLayout rootView,
      FrameLayout contentLayout, FloatingActionButton fab,
      IncludeOfflineErrorPageBinding offlineErrorPage,
      IncludeProgressBinding progressLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fab = fab;
    this.offlineErrorPage = offlineErrorPage;
    this.progressLayout = progressLayout;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentWebViewBinding bind(View rootView) {
    // When a view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.offline_error_page;
      // An included layout is looked up as a plain View. The nested bind below may throw its own
      // missing-view exception for children inside it before this method finishes.
      View offlineErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (offlineErrorPage == null) {
        break missingId;
      }
      IncludeOfflineErrorPageBinding binding_offlineErrorPage = IncludeOfflineErrorPageBinding.bind(offlineErrorPage);

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      IncludeProgressBinding binding_progressLayout = IncludeProgressBinding.bind(progressLayout);

      return new FragmentWebViewBinding((FrameLayout) rootView, contentLayout, fab,
          binding_offlineErrorPage, binding_progressLayout);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
