/*
 * Binds a loading placeholder made of a ScrollView root with a ShimmerFrameLayout child.
 * ResultFragmentBinding.bind() calls bind() here on its included view, so a missing shimmer aborts
 * that outer bind as well.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ViewResultLoadingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ViewResultLoadingBinding(@NonNull ScrollView rootView,
      @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResultLoadingBinding bind(@NonNull View rootView) {
    // Remembers the lookup id so the error path can name it if the shimmer is absent.
    int id;
    missingId: {
      id = R.id.D;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; another root type throws
      // ClassCastException.
      return new ViewResultLoadingBinding((ScrollView) rootView, shimmer);
    }
    // Reached only when the shimmer lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
