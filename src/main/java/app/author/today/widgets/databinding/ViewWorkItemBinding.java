/*
 * Binds a work-item view whose root is a BookLabelsDecoration, exposing that root again as
 * labelsDecoration. It also exposes the title, author, cover, labels container, price block, card
 * and three divider views. The only way to build it is bind, for an already inflated view. bind
 * looks up nine children in a fixed order, casts the root midway, and throws on the first absent
 * child with its resource name.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.decorations.BookLabelsDecoration;
import app.author.today.widgets.price.PriceBlockView;

import com.google.android.material.card.MaterialCardView;

public final class ViewWorkItemBinding implements ViewBinding {
  @NonNull
  private final BookLabelsDecoration rootView;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Typed as plain View, so any view with this ID satisfies the lookup. The same holds for the two
   * other dividers.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout labels;

  /**
   * Holds the same object as the root.
   */
  @NonNull
  public final BookLabelsDecoration labelsDecoration;

  @NonNull
  public final PriceBlockView price;

  @NonNull
  public final View priceDivider;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final MaterialCardView workCard;

  private ViewWorkItemBinding(@NonNull BookLabelsDecoration rootView,
      @NonNull AppCompatTextView title, @NonNull View divider, @NonNull ImageView cover,
      @NonNull LinearLayout labels, @NonNull BookLabelsDecoration labelsDecoration,
      @NonNull PriceBlockView price, @NonNull View priceDivider, @NonNull View footerDivider,
      @NonNull AppCompatTextView author, @NonNull MaterialCardView workCard) {
    this.rootView = rootView;
    this.title = title;
    this.divider = divider;
    this.cover = cover;
    this.labels = labels;
    this.labelsDecoration = labelsDecoration;
    this.price = price;
    this.priceDivider = priceDivider;
    this.footerDivider = footerDivider;
    this.author = author;
    this.workCard = workCard;
  }

  @Override
  @NonNull
  public BookLabelsDecoration getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      // The title is checked first. If it and later children are both absent, only the title's ID
      // is reported.
      id = R.id.c;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.j;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.m;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.q;
      LinearLayout labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // The cast runs after the first four lookups. With a root of the wrong type, an absent
      // title, divider, cover or labels view is still reported first, and only then does
      // ClassCastException occur.
      BookLabelsDecoration labelsDecoration = (BookLabelsDecoration) rootView;

      id = R.id.d0;
      // The price child must be a PriceBlockView, or the assignment fails with ClassCastException.
      PriceBlockView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.e0;
      View priceDivider = ViewBindings.findChildViewById(rootView, id);
      if (priceDivider == null) {
        break missingId;
      }

      id = R.id.g0;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.x0;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.H0;
      MaterialCardView workCard = ViewBindings.findChildViewById(rootView, id);
      if (workCard == null) {
        break missingId;
      }

      // labelsDecoration is passed twice, filling both the private root and the public field.
      return new ViewWorkItemBinding(labelsDecoration, title, divider, cover, labels,
          labelsDecoration, price, priceDivider, footerDivider, author, workCard);
    }
    // id still holds the failed lookup's ID, which is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
