/*
 * Gives typed access to the R.layout.b layout, whose LinearLayoutCompat root also serves as
 * containerLayout. The inflate overloads funnel into bind, which casts the root first and then
 * requires six descendants in a fixed order. It throws with the name of the first one it cannot
 * find. playProgress and remainingProgress are held as plain View, so any widget class may back
 * those ids.
 */
package app.author.today.audiobook_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.audiobook_player.R;

/**
 * View binding for layout b.
 */
public final class ItemChapterBinding implements ViewBinding {
  /**
   * rootView and containerLayout always hold the same object, both taken from the view passed to
   * bind.
   */
  private final androidx.appcompat.widget.LinearLayoutCompat rootView;

  public final androidx.appcompat.widget.LinearLayoutCompat containerLayout;

  public final android.widget.TextView titleView;

  public final android.widget.TextView subtitleView;

  public final android.widget.ImageView downloadStateIcon;

  public final android.widget.ProgressBar downloadProgress;

  public final android.view.View playProgress;

  public final android.view.View remainingProgress;

  private ItemChapterBinding(androidx.appcompat.widget.LinearLayoutCompat rootView, androidx.appcompat.widget.LinearLayoutCompat containerLayout, android.widget.TextView titleView, android.widget.TextView subtitleView, android.widget.ImageView downloadStateIcon, android.widget.ProgressBar downloadProgress, android.view.View playProgress, android.view.View remainingProgress) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.downloadStateIcon = downloadStateIcon;
    this.downloadProgress = downloadProgress;
    this.playProgress = playProgress;
    this.remainingProgress = remainingProgress;
  }

  @Override
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no parent layout params and stays detached.
   */
  public static ItemChapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; the
   * inflater itself never attaches.
   */
  public static ItemChapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChapterBinding bind(View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast rather than searched by id, so a root of another
      // class throws ClassCastException here, before any child lookup runs.
      androidx.appcompat.widget.LinearLayoutCompat containerLayout = (androidx.appcompat.widget.LinearLayoutCompat) rootView;
      id = R.id.titleView;
      // Checked first of the six, so it is the one reported when several children are missing.
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      android.widget.TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.downloadStateIcon;
      android.widget.ImageView downloadStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadStateIcon == null) {
        break missingId;
      }
      id = R.id.downloadProgress;
      android.widget.ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }
      id = R.id.playProgress;
      // Typed as View, so unlike the other lookups this assignment cannot fail on the widget
      // class.
      android.view.View playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }
      id = R.id.remainingProgress;
      android.view.View remainingProgress = ViewBindings.findChildViewById(rootView, id);
      if (remainingProgress == null) {
        break missingId;
      }
      // The root is cast again here; it is the same object already held as containerLayout.
      return new ItemChapterBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, containerLayout, titleView, subtitleView, downloadStateIcon, downloadProgress, playProgress, remainingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
