/*
 * Binds a MaterialCardView header holding a Chip and a TextView; bind looks up the chip, then the
 * text, and throws NullPointerException naming the first ID not found. headerCard is not looked
 * up: it is the root itself, so getRoot and headerCard return the same object.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class StickyHeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Chip chip;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MaterialCardView headerCard;

  private StickyHeaderBinding(@NonNull MaterialCardView rootView, @NonNull Chip chip,
      @NonNull TextView headerText, @NonNull MaterialCardView headerCard) {
    this.rootView = rootView;
    this.chip = chip;
    this.headerText = headerText;
    this.headerCard = headerCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.K;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.L;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Cast rather than looked up, since it is the root; a root of another type throws
      // ClassCastException here, after both children were found.
      MaterialCardView headerCard = (MaterialCardView) rootView;

      return new StickyHeaderBinding((MaterialCardView) rootView, chip, headerText, headerCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
