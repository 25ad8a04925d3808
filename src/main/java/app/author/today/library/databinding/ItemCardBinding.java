/*
 * Holds direct references to the 24 child views of a card layout plus its MaterialCardView root,
 * so callers can fill in texts, images, progress and the action button without repeated ID
 * lookups. Instances come only from bind, which finds each child by ID beneath a given root. It
 * stops at the first ID it cannot find and throws; otherwise it hands every view to the private
 * constructor. The fields are final and set once, so a binding stays tied to the one view tree it
 * was built from.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemCardBinding implements ViewBinding {
  /**
   * The root is stored privately and returned through getRoot; cardView below holds the same
   * object, because bind passes the cast root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Group statsGroup;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView footerText;

  /**
   * Private, so bind is the only path that builds a binding; it only stores the arguments, and
   * nulls are already excluded by bind's checks.
   */
  private ItemCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Barrier topBarrier,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View dividerView,
      @NonNull TextView authorText, @NonNull TextView genreText, @NonNull Barrier bottomBarrier,
      @NonNull EmojiView emojiView, @NonNull TextView tagText, @NonNull View separatorView,
      @NonNull ProgressBar progressBar, @NonNull Group statsGroup, @NonNull TextView ratingText,
      @NonNull TextView countText, @NonNull MaterialCardView cardView,
      @NonNull ImageView coverImage, @NonNull ImageView badgeImage, @NonNull TextView statusText,
      @NonNull ImageView arrowImage, @NonNull ShapeableImageView avatarImage,
      @NonNull TextView nameText, @NonNull TextView dateText, @NonNull MaterialButton actionButton,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.topBarrier = topBarrier;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.authorText = authorText;
    this.genreText = genreText;
    this.bottomBarrier = bottomBarrier;
    this.emojiView = emojiView;
    this.tagText = tagText;
    this.separatorView = separatorView;
    this.progressBar = progressBar;
    this.statsGroup = statsGroup;
    this.ratingText = ratingText;
    this.countText = countText;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.statusText = statusText;
    this.arrowImage = arrowImage;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.dateText = dateText;
    this.actionButton = actionButton;
    this.footerText = footerText;
  }

  /**
   * Returns the view passed to bind, typed as MaterialCardView so callers can use card methods
   * without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Each step sets id before the lookup, so when a lookup returns null and breaks out of the
   * missingId block, id still names the view that was not found. Lookups run in a fixed order and
   * stop at the first failure, so only one missing ID is reported; for example, if the first two
   * are found but the third is absent, id holds R.id.f and the message names that resource. A
   * successful pass returns from inside the block and never reaches the throw.
   */
  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.c;
      // findChildViewById searches below the root and returns null when no view has the ID; the
      // generic result is cast to the declared type at this assignment, so a view of another class
      // fails with ClassCastException rather than returning null.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.e;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.f;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.g;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.i;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.O;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.P;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.T;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.U;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.Y;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.Z;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.c0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.d0;
      Group statsGroup = ViewBindings.findChildViewById(rootView, id);
      if (statsGroup == null) {
        break missingId;
      }

      id = R.id.e0;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.l0;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root itself, not a child, so no lookup or null check applies; the cast throws
      // ClassCastException for any other root type, but only after the fifteen lookups above have
      // all succeeded.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.z0;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.O0;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.W0;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.X0;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.a1;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.d1;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.e1;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.f1;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.g1;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and cardView refer to one
      // object.
      return new ItemCardBinding((MaterialCardView) rootView, contentLayout, topBarrier, titleText,
          subtitleText, dividerView, authorText, genreText, bottomBarrier, emojiView, tagText,
          separatorView, progressBar, statsGroup, ratingText, countText, cardView, coverImage,
          badgeImage, statusText, arrowImage, avatarImage, nameText, dateText, actionButton,
          footerText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here, so the caller sees the exception directly and receives no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
