/*
 * Binds a carousel row whose root is a ShimmerFrameLayout holding a horizontal recycler, an image,
 * an action button, and title and subtitle text. bind looks up each child by id in a fixed order.
 * It either builds the binding with every reference set or throws, naming the first id not found,
 * and later views are never searched.
 */
package app.author.today.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.home.R;
import app.author.today.widgets.recycler.NestedHorizontalRecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

public final class ViewCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final NestedHorizontalRecyclerView recyclerView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton button;

  /**
   * This is the same object as rootView, cast from it in bind rather than looked up by id.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView title;

  /**
   * Looked up by the text id, not by a subtitle id.
   */
  @NonNull
  public final TextView subtitle;

  private ViewCarouselItemBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull NestedHorizontalRecyclerView recyclerView, @NonNull ImageView image,
      @NonNull MaterialButton button, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.image = image;
    this.button = button;
    this.shimmerLayout = shimmerLayout;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarouselItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is read only after a break, when it names the
    // view that was absent.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.carousel_recycler;
      NestedHorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Casting the root does no lookup, so id stays action_button here. A root of the wrong class
      // throws ClassCastException instead of the missing-view error.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.text;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ViewCarouselItemBinding((ShimmerFrameLayout) rootView, recyclerView, image, button,
          shimmerLayout, title, subtitle);
    }
    // For example, if the image view is absent, the break happens with id set to R.id.image, and
    // the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
