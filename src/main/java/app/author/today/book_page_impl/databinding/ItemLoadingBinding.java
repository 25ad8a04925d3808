/*
 * Holds typed references to the views of a loading placeholder whose root is a ShimmerFrameLayout.
 * The static bind method takes a root that is already inflated and looks up 30 required children
 * by resource id, one after another. It passes them with the root to the private constructor, so
 * an instance exists only when every child was found. If any lookup returns null, bind stops at
 * that id and throws a NullPointerException naming the resource. Callers then read the public
 * final fields, none of which is reassigned after construction.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemLoadingBinding implements ViewBinding {
  /**
   * Root handed to bind and returned by getRoot. bind casts it to ShimmerFrameLayout, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View actionsView;

  @NonNull
  public final View authorView;

  @NonNull
  public final View badgeView;

  /**
   * Guideline fields are found by id like the other children. bind types their lookups as
   * Guideline, so a view of another class under that id fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final View bottomSpacerView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View buttonView;

  /**
   * Same object as the root. bind fills it by casting rootView rather than by an id lookup, so
   * container and getRoot() always return one view.
   */
  @NonNull
  public final ShimmerFrameLayout container;

  @NonNull
  public final View coverView;

  @NonNull
  public final View descriptionView;

  @NonNull
  public final View dividerView;

  /**
   * extraView1 to extraView6 are plain View fields. extraView6 is the last id bind checks, so it
   * is reported only when every other child exists.
   */
  @NonNull
  public final View extraView1;

  @NonNull
  public final View extraView2;

  @NonNull
  public final View extraView3;

  @NonNull
  public final View extraView4;

  @NonNull
  public final View extraView5;

  @NonNull
  public final View extraView6;

  @NonNull
  public final View footerView;

  @NonNull
  public final View iconView;

  @NonNull
  public final View leadingView;

  @NonNull
  public final View leftMarginView;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final View progressView;

  @NonNull
  public final View ratingView;

  @NonNull
  public final View rightMarginView;

  @NonNull
  public final View statsView;

  @NonNull
  public final View subtitleView;

  @NonNull
  public final View tagsView;

  @NonNull
  public final View titleView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View trailingView;

  /**
   * Only bind calls this constructor, and only after each argument has been checked non-null. The
   * constructor just stores the arguments.
   */
  private ItemLoadingBinding(@NonNull ShimmerFrameLayout rootView, @NonNull View actionsView,
      @NonNull View authorView, @NonNull View badgeView, @NonNull Guideline bottomGuideline,
      @NonNull View bottomSpacerView, @NonNull View bottomView, @NonNull View buttonView,
      @NonNull ShimmerFrameLayout container, @NonNull View coverView,
      @NonNull View descriptionView, @NonNull View dividerView, @NonNull View extraView1,
      @NonNull View extraView2, @NonNull View extraView3, @NonNull View extraView4,
      @NonNull View extraView5, @NonNull View extraView6, @NonNull View footerView,
      @NonNull View iconView, @NonNull View leadingView, @NonNull View leftMarginView,
      @NonNull Guideline middleGuideline, @NonNull View progressView, @NonNull View ratingView,
      @NonNull View rightMarginView, @NonNull View statsView, @NonNull View subtitleView,
      @NonNull View tagsView, @NonNull View titleView, @NonNull Guideline topGuideline,
      @NonNull View trailingView) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.authorView = authorView;
    this.badgeView = badgeView;
    this.bottomGuideline = bottomGuideline;
    this.bottomSpacerView = bottomSpacerView;
    this.bottomView = bottomView;
    this.buttonView = buttonView;
    this.container = container;
    this.coverView = coverView;
    this.descriptionView = descriptionView;
    this.dividerView = dividerView;
    this.extraView1 = extraView1;
    this.extraView2 = extraView2;
    this.extraView3 = extraView3;
    this.extraView4 = extraView4;
    this.extraView5 = extraView5;
    this.extraView6 = extraView6;
    this.footerView = footerView;
    this.iconView = iconView;
    this.leadingView = leadingView;
    this.leftMarginView = leftMarginView;
    this.middleGuideline = middleGuideline;
    this.progressView = progressView;
    this.ratingView = ratingView;
    this.rightMarginView = rightMarginView;
    this.statsView = statsView;
    this.subtitleView = subtitleView;
    this.tagsView = tagsView;
    this.titleView = titleView;
    this.topGuideline = topGuideline;
    this.trailingView = trailingView;
  }

  /**
   * Returns the shimmer root stored at construction, which is the same instance as container.
   */
  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a ShimmerFrameLayout that contains every required id. Each step
   * writes its id into id before searching. A failed check therefore breaks out of the labeled
   * block with id still naming the missing view.
   */
  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The block is left either by the return on success or by a break on the first null lookup.
    // Reaching the code after it means a view is missing.
    missingId: {
      id = R.id.actions;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches. The root itself is not matched.
      View actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.author;
      View authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.badge;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      View bottomSpacerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacerView == null) {
        break missingId;
      }

      id = R.id.bottom__;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.button;
      View buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.cover;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.description;
      View descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.extra_view_1;
      View extraView1 = ViewBindings.findChildViewById(rootView, id);
      if (extraView1 == null) {
        break missingId;
      }

      id = R.id.extra_view_2;
      View extraView2 = ViewBindings.findChildViewById(rootView, id);
      if (extraView2 == null) {
        break missingId;
      }

      id = R.id.extra_view_3;
      View extraView3 = ViewBindings.findChildViewById(rootView, id);
      if (extraView3 == null) {
        break missingId;
      }

      id = R.id.extra_view_4;
      View extraView4 = ViewBindings.findChildViewById(rootView, id);
      if (extraView4 == null) {
        break missingId;
      }

      id = R.id.extra_view_5;
      View extraView5 = ViewBindings.findChildViewById(rootView, id);
      if (extraView5 == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.icon;
      View iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.leading;
      View leadingView = ViewBindings.findChildViewById(rootView, id);
      if (leadingView == null) {
        break missingId;
      }

      id = R.id.left_margin;
      View leftMarginView = ViewBindings.findChildViewById(rootView, id);
      if (leftMarginView == null) {
        break missingId;
      }

      id = R.id.middle_guideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.progress;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rating;
      View ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.right_margin;
      View rightMarginView = ViewBindings.findChildViewById(rootView, id);
      if (rightMarginView == null) {
        break missingId;
      }

      id = R.id.stats;
      View statsView = ViewBindings.findChildViewById(rootView, id);
      if (statsView == null) {
        break missingId;
      }

      // The root needs no id lookup and is cast here. A root of another type throws
      // ClassCastException before the remaining ids are checked.
      ShimmerFrameLayout container = (ShimmerFrameLayout) rootView;

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.subtitle;
      View subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tags;
      View tagsView = ViewBindings.findChildViewById(rootView, id);
      if (tagsView == null) {
        break missingId;
      }

      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.trailing;
      View trailingView = ViewBindings.findChildViewById(rootView, id);
      if (trailingView == null) {
        break missingId;
      }

      // This id is checked last even though its field sits with the other extras. The lookup
      // order, not the field order, decides which missing id is reported. For example, with both
      // extra_view_6 and title absent, the message names title.
      id = R.id.extra_view_6;
      View extraView6 = ViewBindings.findChildViewById(rootView, id);
      if (extraView6 == null) {
        break missingId;
      }

      // Every local is non-null here. The root is cast again for the rootView parameter and is
      // also passed as container.
      return new ItemLoadingBinding((ShimmerFrameLayout) rootView, actionsView, authorView,
          badgeView, bottomGuideline, bottomSpacerView, bottomView, buttonView, container,
          coverView, descriptionView, dividerView, extraView1, extraView2, extraView3, extraView4,
          extraView5, extraView6, footerView, iconView, leadingView, leftMarginView,
          middleGuideline, progressView, ratingView, rightMarginView, statsView, subtitleView,
          tagsView, titleView, topGuideline, trailingView);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into
    // the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because later ids are never searched once one
    // lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
