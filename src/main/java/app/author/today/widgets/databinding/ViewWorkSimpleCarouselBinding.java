/*
 * Holds typed references to five children of one layout: a LinearLayout, a TextView, a
 * MaterialButton, a ShimmerFrameLayout and a NestedHorizontalRecyclerView. inflate places the
 * layout directly inside a required parent, and bind then resolves each child from that parent, so
 * the parent itself becomes the root. bind checks the children in a fixed order and throws an
 * exception naming the first id it cannot find.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.recycler.NestedHorizontalRecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

public final class ViewWorkSimpleCarouselBinding implements ViewBinding {
  public final MaterialButton actionButton;

  public final NestedHorizontalRecyclerView carouselRecyclerView;

  public final LinearLayout error;

  /**
   * Typed as a plain View because the root is whatever parent inflate received, not a view created
   * from this layout.
   */
  private final View rootView;

  public final ShimmerFrameLayout shimmerLoading;

  public final TextView errorMessageTextView;

  private ViewWorkSimpleCarouselBinding(View rootView,
      LinearLayout error, TextView errorMessageTextView,
      MaterialButton actionButton, ShimmerFrameLayout shimmerLoading,
      NestedHorizontalRecyclerView carouselRecyclerView) {
    this.rootView = rootView;
    this.error = error;
    this.errorMessageTextView = errorMessageTextView;
    this.actionButton = actionButton;
    this.shimmerLoading = shimmerLoading;
    this.carouselRecyclerView = carouselRecyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewWorkSimpleCarouselBinding bind(View rootView) {
    // Keeps the id of the current lookup, so after a break out of the block it still names the
    // missing view and the exception reports the first missing id in this order.
    int id;
    missingId: {
      id = R.id.w;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.z;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.k0;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.n0;
      ShimmerFrameLayout shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }

      id = R.id.o0;
      NestedHorizontalRecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      return new ViewWorkSimpleCarouselBinding(rootView, error, errorMessageTextView, actionButton,
          shimmerLoading, carouselRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewWorkSimpleCarouselBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout is inflated straight into it and the parent then
    // serves as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the new views to that parent, and
    // bind then searches the parent for the children.
    inflater.inflate(R.layout.z, parent);
    return bind(parent);
  }
}
