/*
 * Binds a skeleton carousel row: a ShimmerFrameLayout root that holds a horizontal recycler. bind
 * finds the recycler by the carousel_recycler id and exposes the root both as itself and as
 * shimmer. If the recycler is absent, it throws and names that id.
 */
package app.author.today.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.home.R;
import app.author.today.widgets.recycler.NestedHorizontalRecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ViewCarouselSkeletonItemBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final NestedHorizontalRecyclerView recyclerView;

  /**
   * This is the same object as rootView; bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ViewCarouselSkeletonItemBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull NestedHorizontalRecyclerView recyclerView, @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarouselSkeletonItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.carousel_recycler;
      NestedHorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the root to be a ShimmerFrameLayout; any other class fails with
      // ClassCastException, not with the missing-view message.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

      return new ViewCarouselSkeletonItemBinding((ShimmerFrameLayout) rootView, recyclerView,
          shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
