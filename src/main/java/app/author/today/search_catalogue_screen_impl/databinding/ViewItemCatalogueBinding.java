/*
 * Binds one catalogue list item whose root is a BookLabelsDecoration. bind() resolves fifteen
 * child views by id, including text fields, a cover image, layout guides, a barrier, price and
 * statistics blocks, an emoji view and a button. It also exposes the root a second time as labels.
 * Lookups run in a fixed order, and the first absent id stops the process with a
 * NullPointerException naming it. Otherwise every field of the returned binding is non-null and
 * refers to a view inside the given root.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.StatisticsBlockView;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;
import app.author.today.widgets.decorations.BookLabelsDecoration;
import app.author.today.widgets.price.PriceBlockView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewItemCatalogueBinding implements ViewBinding {
  @NonNull
  private final BookLabelsDecoration rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final PriceBlockView priceBlock;

  @NonNull
  public final StatisticsBlockView statisticsBlock;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialButton openButton;

  /**
   * The same object as rootView: bind() assigns it by casting the root instead of looking up an
   * id, so it can never be reported missing.
   */
  @NonNull
  public final BookLabelsDecoration labels;

  /**
   * Found by id like the other children, so it is a descendant of the root and a different view
   * from labels.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Parameter order follows bind()'s lookup order, not field order, and each assignment matches by
   * name. Several parameters share the types TextView, View and Guideline, so swapping positions
   * here or at the call would compile and silently cross-wire views.
   */
  private ViewItemCatalogueBinding(@NonNull BookLabelsDecoration rootView,
      @NonNull TextView titleText, @NonNull BookLabelsDecoration labels, @NonNull View divider,
      @NonNull ConstraintLayout container, @NonNull ShapeableImageView cover,
      @NonNull Guideline startGuide, @NonNull TextView ratingText, @NonNull View overlay,
      @NonNull Barrier endBarrier, @NonNull Guideline endGuide, @NonNull TextView priceLabel,
      @NonNull EmojiView emojiView, @NonNull PriceBlockView priceBlock,
      @NonNull StatisticsBlockView statisticsBlock, @NonNull TextView statusText,
      @NonNull MaterialButton openButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.cover = cover;
    this.endBarrier = endBarrier;
    this.endGuide = endGuide;
    this.priceBlock = priceBlock;
    this.statisticsBlock = statisticsBlock;
    this.titleText = titleText;
    this.emojiView = emojiView;
    this.overlay = overlay;
    this.ratingText = ratingText;
    this.startGuide = startGuide;
    this.priceLabel = priceLabel;
    this.statusText = statusText;
    this.openButton = openButton;
    this.labels = labels;
    this.container = container;
  }

  @Override
  @NonNull
  public BookLabelsDecoration getRoot() {
    return rootView;
  }

  /**
   * Walks the ids in a fixed order and returns as soon as all of them resolve. Any null breaks out
   * to the shared error path, so exactly one id, the first missing one, is reported.
   */
  @NonNull
  public static ViewItemCatalogueBinding bind(@NonNull View rootView) {
    // Kept outside the block so it still holds the id that failed when control leaves through a
    // break.
    int id;
    missingId: {
      id = R.id.b;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast runs right after titleText is found. A root of any other type fails here with
      // ClassCastException, even if every remaining id would resolve.
      BookLabelsDecoration labels = (BookLabelsDecoration) rootView;

      id = R.id.c;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.g;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.i;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.j;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.k;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.l;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.m;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.n;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.s;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.w;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.x;
      PriceBlockView priceBlock = ViewBindings.findChildViewById(rootView, id);
      if (priceBlock == null) {
        break missingId;
      }

      id = R.id.F;
      StatisticsBlockView statisticsBlock = ViewBindings.findChildViewById(rootView, id);
      if (statisticsBlock == null) {
        break missingId;
      }

      id = R.id.G;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.J;
      MaterialButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // rootView is cast again for the root argument; that argument and labels refer to the same
      // view.
      return new ViewItemCatalogueBinding((BookLabelsDecoration) rootView, titleText, labels,
          divider, container, cover, startGuide, ratingText, overlay, endBarrier, endGuide,
          priceLabel, emojiView, priceBlock, statisticsBlock, statusText, openButton);
    }
    // Reached only through a break; turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
