/*
 * Collects six views under a ConstraintLayout root into final fields: two IconCountButtons, an
 * AtLikeButton, two text views and a RelativeLayout. The static bind method is the only entry
 * point. It looks the children up by id in a fixed order and, at the first one that is missing,
 * throws a NullPointerException carrying that id's resource name. When several views are absent,
 * the order decides which one gets reported. Once all six are found, the root is cast and every
 * reference is passed to the private constructor.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.app.author.today.widgets.like.AtLikeButton;
import app.author.today.widgets.button_icon_count.IconCountButton;

public final class WidgetButtonsStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconCountButton firstCountButton;

  @NonNull
  public final IconCountButton secondCountButton;

  @NonNull
  public final AtLikeButton likeButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout statsLayout;

  @NonNull
  public final TextView statsText;

  private WidgetButtonsStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconCountButton firstCountButton, @NonNull IconCountButton secondCountButton,
      @NonNull AtLikeButton likeButton, @NonNull TextView countText,
      @NonNull RelativeLayout statsLayout, @NonNull TextView statsText) {
    this.rootView = rootView;
    this.firstCountButton = firstCountButton;
    this.secondCountButton = secondCountButton;
    this.likeButton = likeButton;
    this.countText = countText;
    this.statsLayout = statsLayout;
    this.statsText = statsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonsStatsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of this block with its id still set.
    int id;
    missingId: {
      id = R.id.w;
      IconCountButton firstCountButton = ViewBindings.findChildViewById(rootView, id);
      if (firstCountButton == null) {
        break missingId;
      }

      id = R.id.C;
      IconCountButton secondCountButton = ViewBindings.findChildViewById(rootView, id);
      if (secondCountButton == null) {
        break missingId;
      }

      id = R.id.o0;
      AtLikeButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.p0;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.q0;
      // The generic lookup casts its result to the declared variable type, so a view of another
      // class under this id fails with ClassCastException rather than the missing-view error.
      RelativeLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = R.id.r0;
      TextView statsText = ViewBindings.findChildViewById(rootView, id);
      if (statsText == null) {
        break missingId;
      }

      return new WidgetButtonsStatsBinding((ConstraintLayout) rootView, firstCountButton,
          secondCountButton, likeButton, countText, statsLayout, statsText);
    }
    // For example, if the views for R.id.w and R.id.C are found but R.id.o0 is not, control leaves
    // the block with id equal to R.id.o0, and only that resource name appears in the exception,
    // whatever else is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
