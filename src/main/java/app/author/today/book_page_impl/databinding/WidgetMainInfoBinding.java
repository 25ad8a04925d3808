/*
 * Binds nineteen views of a layout whose root is a BookLabelsDecoration, including text views,
 * images, a ShapeableImageView, a Chip, an inner ConstraintLayout, two Flow helpers and two
 * Guidelines. The static bind method is the only way to build it. It looks up eighteen children by
 * id in a fixed order and throws a NullPointerException naming the resource of the first id that
 * is absent. The nineteenth reference, decoration, is not looked up: it is the root itself, cast
 * partway through the sequence, so rootView and decoration always hold the same object.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.decorations.BookLabelsDecoration;

import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;

public final class WidgetMainInfoBinding implements ViewBinding {
  @NonNull
  private final BookLabelsDecoration rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShapeableImageView coverFrame;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView ratingText;

  /**
   * Flow and Guideline are ConstraintLayout helper views that sit in the hierarchy. They are
   * looked up like any other child, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Flow tagFlow;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView badgeImage;

  /**
   * The same instance as rootView, reachable as a public field as well as through getRoot.
   */
  @NonNull
  public final BookLabelsDecoration decoration;

  @NonNull
  public final TextView countText;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Flow chipFlow;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final Chip statusChip;

  private WidgetMainInfoBinding(@NonNull BookLabelsDecoration rootView,
      @NonNull ImageView coverImage, @NonNull TextView titleText,
      @NonNull ShapeableImageView coverFrame, @NonNull TextView authorText,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView statusText,
      @NonNull TextView ratingText, @NonNull Flow tagFlow, @NonNull TextView tagText,
      @NonNull Guideline startGuideline, @NonNull TextView subtitleText,
      @NonNull ImageView badgeImage, @NonNull BookLabelsDecoration decoration,
      @NonNull TextView countText, @NonNull Guideline endGuideline, @NonNull Flow chipFlow,
      @NonNull TextView footerText, @NonNull ImageView arrowImage, @NonNull Chip statusChip) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.coverFrame = coverFrame;
    this.authorText = authorText;
    this.infoLayout = infoLayout;
    this.statusText = statusText;
    this.ratingText = ratingText;
    this.tagFlow = tagFlow;
    this.tagText = tagText;
    this.startGuideline = startGuideline;
    this.subtitleText = subtitleText;
    this.badgeImage = badgeImage;
    this.decoration = decoration;
    this.countText = countText;
    this.endGuideline = endGuideline;
    this.chipFlow = chipFlow;
    this.footerText = footerText;
    this.arrowImage = arrowImage;
    this.statusChip = statusChip;
  }

  @Override
  @NonNull
  public BookLabelsDecoration getRoot() {
    // Returns the root typed as BookLabelsDecoration, the same object the decoration field holds.
    return rootView;
  }

  @NonNull
  public static WidgetMainInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of this block with its id still set.
    int id;
    missingId: {
      id = R.id.l;
      // The generic lookup casts each result to the variable's declared type, so a view of another
      // class under this id throws ClassCastException instead of the missing-view error.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.m;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.n;
      ShapeableImageView coverFrame = ViewBindings.findChildViewById(rootView, id);
      if (coverFrame == null) {
        break missingId;
      }

      id = R.id.o;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.G;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.H;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.K;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.L;
      Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
        break missingId;
      }

      id = R.id.M;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.U;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.n0;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // This cast sits between the lookups of R.id.n0 and R.id.C0. If the root is not a
      // BookLabelsDecoration, a missing view among the first twelve still yields the
      // NullPointerException. With those twelve present, though, the cast throws
      // ClassCastException before R.id.C0 onward is checked.
      BookLabelsDecoration decoration = (BookLabelsDecoration) rootView;

      id = R.id.C0;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.K0;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.N0;
      Flow chipFlow = ViewBindings.findChildViewById(rootView, id);
      if (chipFlow == null) {
        break missingId;
      }

      id = R.id.S0;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.V0;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.Y0;
      Chip statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, because the same cast at the decoration step has
      // already succeeded.
      return new WidgetMainInfoBinding((BookLabelsDecoration) rootView, coverImage, titleText,
          coverFrame, authorText, infoLayout, statusText, ratingText, tagFlow, tagText,
          startGuideline, subtitleText, badgeImage, decoration, countText, endGuideline, chipFlow,
          footerText, arrowImage, statusChip);
    }
    // For example, with every view present except those for R.id.K0 and R.id.Y0, id still equals
    // R.id.K0 when the block is left. Only that entry's name is reported, and R.id.Y0 is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
