/*
 * Binds a gallery item: a FrameLayout root around one ImageView found by id. bind expects a view
 * the caller already inflated and throws a NullPointerException naming the id if the image is
 * absent.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView galleryImageView;

  private ViewGalleryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView galleryImageView) {
    this.rootView = rootView;
    this.galleryImageView = galleryImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.I;
      ImageView galleryImageView = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageView == null) {
        break missingId;
      }

      // The FrameLayout cast means bind must be given the item's root; any other root type throws
      // ClassCastException.
      return new ViewGalleryItemBinding((FrameLayout) rootView, galleryImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
