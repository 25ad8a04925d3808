/*
 * Binds a LinearLayoutCompat root that holds two MaterialButtons and a WorkSimpleCarouselView.
 * bind finds the two buttons first and the carousel last. It stops at the first missing id with a
 * NullPointerException that names that id. When all three exist, it casts the root and constructs
 * the instance, whose fields are then read directly.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView;

import com.google.android.material.button.MaterialButton;

public final class ItemWithThisBookReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final WorkSimpleCarouselView carouselView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  private ItemWithThisBookReadBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull WorkSimpleCarouselView carouselView, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.carouselView = carouselView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a LinearLayoutCompat containing primary_btn, secondary_btn and
   * work_carousel. When several ids are missing, the lookup order, not the constructor order,
   * decides which one is reported.
   */
  @NonNull
  public static ItemWithThisBookReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primary_btn;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_btn;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.work_carousel;
      WorkSimpleCarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      // The arguments follow the constructor's carousel-first order rather than the lookup order.
      // A root of another type throws ClassCastException here.
      return new ItemWithThisBookReadBinding((LinearLayoutCompat) rootView, carouselView, primaryButton, secondaryButton);
    }
    // id is the last value assigned, the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
