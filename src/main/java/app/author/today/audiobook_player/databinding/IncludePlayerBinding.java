/*
 * Gives typed access to the include_player layout: a LinearLayout root and 28 required
 * descendants. Among them are a MotionLayout, two shimmer containers, a slider, a linear progress
 * indicator, a RecyclerView, twelve MaterialButtons and seven TextViews. An instance comes either
 * from the inflate overloads or from bind on a view already in the hierarchy, as
 * FragmentPlayerBinding does for its player child. bind resolves every id in a fixed order and
 * calls the private constructor only when all are found, so each public field is assigned once and
 * none is null.
 */
package app.author.today.audiobook_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.audiobook_player.R;

/**
 * View binding for layout include_player.
 */
public final class IncludePlayerBinding implements ViewBinding {
  /**
   * Private and reached through getRoot(); it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  private final android.widget.LinearLayout rootView;

  /**
   * Like the other view fields, public and final, filled only by the private constructor with a
   * value bind has already checked for null.
   */
  public final androidx.constraintlayout.motion.widget.MotionLayout innerMotionLayout;

  public final android.widget.LinearLayout playerPanel;

  public final android.widget.ImageView cover;

  public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

  public final android.widget.TextView authorView;

  public final android.widget.TextView titleView;

  public final com.facebook.shimmer.ShimmerFrameLayout shimmerSecondary;

  public final android.widget.TextView subtitleView;

  public final com.google.android.material.button.MaterialButton workStatus;

  public final app.author.today.widgets.app.author.today.widgets.like.AtLikeButton like;

  public final com.google.android.material.button.MaterialButton buttonBuy;

  public final com.google.android.material.button.MaterialButton options;

  public final com.google.android.material.slider.Slider progressSlider;

  public final com.google.android.material.progressindicator.LinearProgressIndicator progressIndicator;

  public final android.widget.TextView durationView;

  public final android.widget.TextView timeLeftView;

  public final android.widget.TextView timeView;

  public final com.google.android.material.button.MaterialButton speed;

  public final com.google.android.material.button.MaterialButton prevChapter;

  public final com.google.android.material.button.MaterialButton playPause;

  public final com.google.android.material.button.MaterialButton nextChapter;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final com.google.android.material.button.MaterialButton back;

  public final com.google.android.material.button.MaterialButton rewindBack;

  public final com.google.android.material.button.MaterialButton rewindForward;

  public final com.google.android.material.button.MaterialButton sleepTimer;

  public final android.widget.TextView chapterView;

  public final com.google.android.material.button.MaterialButton thirdButton;

  /**
   * Arguments are positional and many share a type, so swapping two of the same class, such as
   * timeLeftView and timeView, still compiles but binds the wrong views; the order here must match
   * the call at the end of bind.
   */
  private IncludePlayerBinding(android.widget.LinearLayout rootView, androidx.constraintlayout.motion.widget.MotionLayout innerMotionLayout, android.widget.LinearLayout playerPanel, android.widget.ImageView cover, com.facebook.shimmer.ShimmerFrameLayout shimmerLayout, android.widget.TextView authorView, android.widget.TextView titleView, com.facebook.shimmer.ShimmerFrameLayout shimmerSecondary, android.widget.TextView subtitleView, com.google.android.material.button.MaterialButton workStatus, app.author.today.widgets.app.author.today.widgets.like.AtLikeButton like, com.google.android.material.button.MaterialButton buttonBuy, com.google.android.material.button.MaterialButton options, com.google.android.material.slider.Slider progressSlider, com.google.android.material.progressindicator.LinearProgressIndicator progressIndicator, android.widget.TextView durationView, android.widget.TextView timeLeftView, android.widget.TextView timeView, com.google.android.material.button.MaterialButton speed, com.google.android.material.button.MaterialButton prevChapter, com.google.android.material.button.MaterialButton playPause, com.google.android.material.button.MaterialButton nextChapter, androidx.recyclerview.widget.RecyclerView recyclerView, com.google.android.material.button.MaterialButton back, com.google.android.material.button.MaterialButton rewindBack, com.google.android.material.button.MaterialButton rewindForward, com.google.android.material.button.MaterialButton sleepTimer, android.widget.TextView chapterView, com.google.android.material.button.MaterialButton thirdButton) {
    this.rootView = rootView;
    this.innerMotionLayout = innerMotionLayout;
    this.playerPanel = playerPanel;
    this.cover = cover;
    this.shimmerLayout = shimmerLayout;
    this.authorView = authorView;
    this.titleView = titleView;
    this.shimmerSecondary = shimmerSecondary;
    this.subtitleView = subtitleView;
    this.workStatus = workStatus;
    this.like = like;
    this.buttonBuy = buttonBuy;
    this.options = options;
    this.progressSlider = progressSlider;
    this.progressIndicator = progressIndicator;
    this.durationView = durationView;
    this.timeLeftView = timeLeftView;
    this.timeView = timeView;
    this.speed = speed;
    this.prevChapter = prevChapter;
    this.playPause = playPause;
    this.nextChapter = nextChapter;
    this.recyclerView = recyclerView;
    this.back = back;
    this.rewindBack = rewindBack;
    this.rewindForward = rewindForward;
    this.sleepTimer = sleepTimer;
    this.chapterView = chapterView;
    this.thirdButton = thirdButton;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent inflates the root without parent layout params and leaves it detached.
   */
  public static IncludePlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params, with attachToRoot false. When attachToParent
   * is true the root is added afterwards by addView, which requires parent to be non-null.
   */
  public static IncludePlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws on the first missing id; if all are present but rootView is not a LinearLayout, the
   * cast in the final constructor call throws ClassCastException instead.
   */
  public static IncludePlayerBinding bind(View rootView) {
    int id;
    // The labelled block lets every failed check jump to one shared error path. id always holds
    // the id of the lookup in progress, so after a break it names the view not found.
    missingId: {
      // Lookups run top to bottom and stop at the first absence; with innerMotionLayout and cover
      // both missing, only innerMotionLayout is reported.
      id = R.id.innerMotionLayout;
      // findChildViewById is generic, so the cast to MotionLayout happens at this assignment; a
      // view of another class under this id throws ClassCastException here instead of reaching the
      // missing-id path.
      androidx.constraintlayout.motion.widget.MotionLayout innerMotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerMotionLayout == null) {
        break missingId;
      }
      // Searched from rootView, not from innerMotionLayout, so views can move within the layout's
      // nesting without changes here as long as they stay below the root.
      id = R.id.playerPanel;
      android.widget.LinearLayout playerPanel = ViewBindings.findChildViewById(rootView, id);
      if (playerPanel == null) {
        break missingId;
      }
      id = R.id.cover;
      android.widget.ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.shimmerLayout;
      com.facebook.shimmer.ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      id = R.id.authorView;
      android.widget.TextView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }
      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // shimmerSecondary has the same type as shimmerLayout, so only the two ids keep them apart;
      // both must be present.
      id = R.id.shimmerSecondary;
      com.facebook.shimmer.ShimmerFrameLayout shimmerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSecondary == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      android.widget.TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.workStatus;
      com.google.android.material.button.MaterialButton workStatus = ViewBindings.findChildViewById(rootView, id);
      if (workStatus == null) {
        break missingId;
      }
      id = R.id.like;
      app.author.today.widgets.app.author.today.widgets.like.AtLikeButton like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }
      id = R.id.buttonBuy;
      com.google.android.material.button.MaterialButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }
      id = R.id.options;
      com.google.android.material.button.MaterialButton options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }
      id = R.id.progressSlider;
      // The slider and the linear indicator are separate required ids; removing either from the
      // layout makes bind throw with that view's name even if the other remains.
      com.google.android.material.slider.Slider progressSlider = ViewBindings.findChildViewById(rootView, id);
      if (progressSlider == null) {
        break missingId;
      }
      id = R.id.progressIndicator;
      com.google.android.material.progressindicator.LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      id = R.id.durationView;
      android.widget.TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }
      id = R.id.timeLeftView;
      android.widget.TextView timeLeftView = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftView == null) {
        break missingId;
      }
      id = R.id.timeView;
      android.widget.TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }
      id = R.id.speed;
      com.google.android.material.button.MaterialButton speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }
      id = R.id.prevChapter;
      com.google.android.material.button.MaterialButton prevChapter = ViewBindings.findChildViewById(rootView, id);
      if (prevChapter == null) {
        break missingId;
      }
      id = R.id.playPause;
      com.google.android.material.button.MaterialButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }
      id = R.id.nextChapter;
      com.google.android.material.button.MaterialButton nextChapter = ViewBindings.findChildViewById(rootView, id);
      if (nextChapter == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      // Only found here; this binding sets no adapter or layout manager, so the caller must supply
      // both before the list shows items.
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.back;
      com.google.android.material.button.MaterialButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.rewindBack;
      com.google.android.material.button.MaterialButton rewindBack = ViewBindings.findChildViewById(rootView, id);
      if (rewindBack == null) {
        break missingId;
      }
      id = R.id.rewindForward;
      com.google.android.material.button.MaterialButton rewindForward = ViewBindings.findChildViewById(rootView, id);
      if (rewindForward == null) {
        break missingId;
      }
      id = R.id.sleepTimer;
      com.google.android.material.button.MaterialButton sleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer == null) {
        break missingId;
      }
      id = R.id.chapterView;
      android.widget.TextView chapterView = ViewBindings.findChildViewById(rootView, id);
      if (chapterView == null) {
        break missingId;
      }
      // Last lookup. A view added to the layout needs a field, a constructor parameter and
      // assignment, a lookup here with id set first, and a matching place in the constructor call
      // below.
      id = R.id.thirdButton;
      com.google.android.material.button.MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      // The root is cast only now, after all 28 children are found.
      return new IncludePlayerBinding((android.widget.LinearLayout) rootView, innerMotionLayout, playerPanel, cover, shimmerLayout, authorView, titleView, shimmerSecondary, subtitleView, workStatus, like, buttonBuy, options, progressSlider, progressIndicator, durationView, timeLeftView, timeView, speed, prevChapter, playPause, nextChapter, recyclerView, back, rewindBack, rewindForward, sleepTimer, chapterView, thirdButton);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // message identifies the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning a partial binding means no caller ever sees a null view
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
