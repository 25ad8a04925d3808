/*
 * Binds the views of one inflated layout, rooted at a NestedScrollView, to typed final fields
 * covering buttons, texts, images, dividers, constraint groups, a loading shimmer, a price block
 * and a carousel. inflate inflates the layout and passes its root to bind; bind can also be called
 * on a root inflated elsewhere. bind looks up each child by id in a fixed order, then casts the
 * root and builds the binding through the private constructor, or throws for the first id it
 * cannot find. The binding keeps only references and does no further lookups.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;
import app.author.today.widgets.app.author.today.widgets.like.AtLikeButton;
import app.author.today.widgets.layout.StateFrameLayout;
import app.author.today.widgets.price.PriceBlockView;
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;

public final class ReaderDialogNextBookBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; unlike the menu binding, no public field also points at the
   * root.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain View, so its lookup accepts a view of any class under its id; spacerView,
   * separatorView, loadingView, overlayView and priceOverlay are held the same way.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A ConstraintLayout Group is itself a view in the tree, so it is looked up and null-checked
   * like the views it references; footerGroup, extraGroup and carouselGroup are handled the same
   * way.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final MaterialDivider topDivider;

  @NonNull
  public final MaterialDivider middleDivider;

  @NonNull
  public final MaterialDivider bottomDivider;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final View spacerView;

  /**
   * Found under R.id.v0, the same id the menu binding uses for its like button; ids are shared
   * across layouts, and each binding searches only its own tree.
   */
  @NonNull
  public final AtLikeButton likeButton;

  @NonNull
  public final AppCompatTextView likeCountText;

  @NonNull
  public final MaterialButton followButton;

  /**
   * Shares R.id.E0 with the menu binding's emoji view, but is typed EmojiView here and
   * EmojiLongView there, so each binding must only be bound to its own layout or the assignment
   * cast fails.
   */
  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final AppCompatTextView commentText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView bannerImage;

  @NonNull
  public final MaterialDivider footerDivider;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final AppCompatTextView shareText;

  @NonNull
  public final Group extraGroup;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView authorText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ShimmerFrameLayout loadingLayout;

  @NonNull
  public final View loadingView;

  @NonNull
  public final AppCompatTextView tagText;

  @NonNull
  public final View overlayView;

  @NonNull
  public final PriceBlockView priceBlock;

  @NonNull
  public final View priceOverlay;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Chip genreChip;

  /**
   * Here the StateFrameLayout is a child found by id, not the root, so it has no link to getRoot.
   */
  @NonNull
  public final StateFrameLayout stateLayout;

  @NonNull
  public final WorkSimpleCarouselView carousel;

  @NonNull
  public final Group carouselGroup;

  @NonNull
  public final AppCompatTextView moreText;

  /**
   * Private, so instances come only from bind, after every argument has been found and
   * null-checked; it only stores the references.
   */
  private ReaderDialogNextBookBinding(@NonNull NestedScrollView rootView,
      @NonNull View placeholderView, @NonNull MaterialButton actionButton,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView titleText,
      @NonNull Group group, @NonNull AppCompatTextView subtitleText,
      @NonNull MaterialDivider topDivider, @NonNull MaterialDivider middleDivider,
      @NonNull MaterialDivider bottomDivider, @NonNull AppCompatImageView coverImage,
      @NonNull MaterialButton secondButton, @NonNull View spacerView,
      @NonNull AtLikeButton likeButton, @NonNull AppCompatTextView likeCountText,
      @NonNull MaterialButton followButton, @NonNull EmojiView emojiView,
      @NonNull AppCompatTextView commentText, @NonNull View separatorView,
      @NonNull ShapeableImageView avatarImage, @NonNull ShapeableImageView bannerImage,
      @NonNull MaterialDivider footerDivider, @NonNull Group footerGroup,
      @NonNull MaterialButton shareButton, @NonNull AppCompatTextView shareText,
      @NonNull Group extraGroup, @NonNull AppCompatTextView priceText,
      @NonNull AppCompatTextView authorText, @NonNull ConstraintLayout bottomLayout,
      @NonNull ShimmerFrameLayout loadingLayout, @NonNull View loadingView,
      @NonNull AppCompatTextView tagText, @NonNull View overlayView,
      @NonNull PriceBlockView priceBlock, @NonNull View priceOverlay, @NonNull TextView statusText,
      @NonNull Chip genreChip, @NonNull StateFrameLayout stateLayout,
      @NonNull WorkSimpleCarouselView carousel, @NonNull Group carouselGroup,
      @NonNull AppCompatTextView moreText) {
    this.rootView = rootView;
    this.placeholderView = placeholderView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.group = group;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
    this.coverImage = coverImage;
    this.secondButton = secondButton;
    this.spacerView = spacerView;
    this.likeButton = likeButton;
    this.likeCountText = likeCountText;
    this.followButton = followButton;
    this.emojiView = emojiView;
    this.commentText = commentText;
    this.separatorView = separatorView;
    this.avatarImage = avatarImage;
    this.bannerImage = bannerImage;
    this.footerDivider = footerDivider;
    this.footerGroup = footerGroup;
    this.shareButton = shareButton;
    this.shareText = shareText;
    this.extraGroup = extraGroup;
    this.priceText = priceText;
    this.authorText = authorText;
    this.bottomLayout = bottomLayout;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.tagText = tagText;
    this.overlayView = overlayView;
    this.priceBlock = priceBlock;
    this.priceOverlay = priceOverlay;
    this.statusText = statusText;
    this.genreChip = genreChip;
    this.stateLayout = stateLayout;
    this.carousel = carousel;
    this.carouselGroup = carouselGroup;
    this.moreText = moreText;
  }

  /**
   * Returns the NestedScrollView that bind received, so callers can use its scrolling type without
   * a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when a parent is known.
   */
  @NonNull
  public static ReaderDialogNextBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderDialogNextBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment stays false because with true
    // LayoutInflater returns the parent, and bind would then receive that view instead of the
    // inflated root.
    View root = inflater.inflate(R.layout.g, parent, false);
    // Attaching by hand keeps root as the inflated layout; when attachToParent is true, parent
    // must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView, but that is checked only by the cast at the end, after
   * all lookups; the children are searched for among rootView's descendants.
   */
  @NonNull
  public static ReaderDialogNextBookBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Each break leaves id holding the lookup that failed, and control falls to the lines after
    // the block; reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.a;
      // findChildViewById is generic, so its result is cast to the declared type at assignment; a
      // view with this id but another class throws ClassCastException instead of breaking out with
      // a missing id.
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.A;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.H;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.K;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.L;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.M;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Z;
      MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.a0;
      MaterialDivider middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.b0;
      MaterialDivider bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.c0;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.l0;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.m0;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // Same id as the menu binding's like button lookup; the result is cast to AtLikeButton in
      // both.
      id = R.id.v0;
      AtLikeButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.x0;
      AppCompatTextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.D0;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // The same id is cast to EmojiLongView in the menu binding; here a view of another class
      // under R.id.E0 fails the assignment cast.
      id = R.id.E0;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.K0;
      AppCompatTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.L0;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.M0;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.N0;
      ShapeableImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.O0;
      MaterialDivider footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.P0;
      Group footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = R.id.Q0;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.R0;
      AppCompatTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.S0;
      Group extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null) {
        break missingId;
      }

      id = R.id.T0;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.U0;
      AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.V0;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // ShimmerFrameLayout comes from the shimmer library imported above; the lookup needs the
      // view to be of that class.
      id = R.id.W0;
      ShimmerFrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.X0;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.Y0;
      AppCompatTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.Z0;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.a1;
      PriceBlockView priceBlock = ViewBindings.findChildViewById(rootView, id);
      if (priceBlock == null) {
        break missingId;
      }

      id = R.id.b1;
      View priceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (priceOverlay == null) {
        break missingId;
      }

      id = R.id.c1;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.d1;
      Chip genreChip = ViewBindings.findChildViewById(rootView, id);
      if (genreChip == null) {
        break missingId;
      }

      // Required like every other child: if this id is absent, the binding cannot be built even
      // though the root view exists.
      id = R.id.a2;
      StateFrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.H2;
      WorkSimpleCarouselView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.I2;
      Group carouselGroup = ViewBindings.findChildViewById(rootView, id);
      if (carouselGroup == null) {
        break missingId;
      }

      id = R.id.J2;
      AppCompatTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of the wrong class still has its
      // children searched, and a missing child is reported before the cast can fail.
      return new ReaderDialogNextBookBinding((NestedScrollView) rootView, placeholderView,
          actionButton, contentLayout, titleText, group, subtitleText, topDivider, middleDivider,
          bottomDivider, coverImage, secondButton, spacerView, likeButton, likeCountText,
          followButton, emojiView, commentText, separatorView, avatarImage, bannerImage,
          footerDivider, footerGroup, shareButton, shareText, extraGroup, priceText, authorText,
          bottomLayout, loadingLayout, loadingView, tagText, overlayView, priceBlock, priceOverlay,
          statusText, genreChip, stateLayout, carousel, carouselGroup, moreText);
    }
    // Reached only through a break. getResourceName gives a name of the form package:type/entry;
    // for example, if every view through carousel resolves but the group under R.id.I2 does not,
    // id still holds R.id.I2, that name is reported, and moreText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing id; ids later in the order may be missing too and
    // go unreported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
