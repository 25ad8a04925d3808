/*
 * Binds a ShimmerFrameLayout root that holds a download menu item's title, progress, size and
 * status texts, a MotionLayout and an action container. bind looks up the six children in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Otherwise it casts
 * the root and constructs the instance. The fields are then read directly and never reassigned.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ViewMenuItemDownloadBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Found through the id text_lbl, so the layout must give that id to a LinearLayoutCompat. A view
   * of another class under that id fails the assignment in bind.
   */
  @NonNull
  public final LinearLayoutCompat actionContainer;

  @NonNull
  public final TextView downloadTitleText;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  private ViewMenuItemDownloadBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayoutCompat actionContainer, @NonNull TextView downloadTitleText,
      @NonNull MotionLayout motionLayout, @NonNull TextView progressText,
      @NonNull TextView sizeText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.downloadTitleText = downloadTitleText;
    this.motionLayout = motionLayout;
    this.progressText = progressText;
    this.sizeText = sizeText;
    this.statusText = statusText;
  }

  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * The four texts are looked up first, then the MotionLayout, then the action container. For
   * example, with both status_text and motion_layout missing, the message names status_text.
   */
  @NonNull
  public static ViewMenuItemDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_title_text;
      TextView downloadTitleText = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitleText == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      // The id and the field name differ here; the lookup uses the layout id text_lbl.
      id = R.id.text_lbl;
      LinearLayoutCompat actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // All six children were found. A root that is not a ShimmerFrameLayout throws
      // ClassCastException at this cast.
      return new ViewMenuItemDownloadBinding((ShimmerFrameLayout) rootView, actionContainer,
          downloadTitleText, motionLayout, progressText, sizeText, statusText);
    }
    // id still names the failed lookup, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
