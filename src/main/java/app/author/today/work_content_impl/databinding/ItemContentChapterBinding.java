/*
 * Binds a layout rooted at a ConstraintLayout to typed fields for two TextViews and a divider
 * View. The class has only bind, so the caller inflates the layout and passes its root in. Each
 * child is looked up by id, and the first missing one ends in a NullPointerException that names
 * it.
 */
package app.author.today.work_content_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.work_content_impl.R;

public final class ItemContentChapterBinding implements ViewBinding {
  /**
   * This is the same object as the root, taken by a cast in bind rather than found by id.
   */
  public final ConstraintLayout contentLayout;

  public final View dividerView;

  public final TextView subtitleView;

  public final TextView titleView;

  private final ConstraintLayout rootView;

  private ItemContentChapterBinding(ConstraintLayout rootView,
      TextView titleView, TextView subtitleView, View dividerView,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemContentChapterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.e;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.f;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.i;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // This runs only after all three lookups succeed, so a missing child is reported first, and
      // a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ItemContentChapterBinding((ConstraintLayout) rootView, titleView, subtitleView,
          dividerView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
