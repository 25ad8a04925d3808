/*
 * Binds one offline work item, a LinearLayout with a work image, title, cover image and a badge
 * container with its text. bind requires all five children, checked in that order, and throws a
 * NullPointerException naming the first missing one. There is no inflate method, so the caller
 * inflates the item layout and passes its root here.
 */
package app.author.today.webview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.webview.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ItemOfflineWorkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout badgeContainer;

  public final TextView badgeText;

  public final ShapeableImageView coverImage;

  /**
   * Filled from the view with id work_image, as titleText is from work_title; these field names
   * differ from the layout ids.
   */
  public final ImageView imageView;

  public final LinearLayout container;

  public final TextView titleText;

  private ItemOfflineWorkBinding(LinearLayout rootView, ImageView imageView,
      LinearLayout container, TextView titleText,
      ShapeableImageView coverImage, FrameLayout badgeContainer,
      TextView badgeText) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.badgeText = badgeText;
    this.coverImage = coverImage;
    this.imageView = imageView;
    this.container = container;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemOfflineWorkBinding bind(View rootView) {
    // When a view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.work_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The container is the root cast to LinearLayout, so container and getRoot refer to the same
      // view. The cast fails with ClassCastException only after the work image was found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.work_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.badge_container;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      return new ItemOfflineWorkBinding((LinearLayout) rootView, imageView, container, titleText,
          coverImage, badgeContainer, badgeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
