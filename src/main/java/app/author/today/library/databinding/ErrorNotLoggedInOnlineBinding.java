/*
 * Wraps an inflated layout with a ConstraintLayout root, exposing a card, an image, a
 * MaterialButton and seven text views as typed final fields. bind casts the root, then resolves
 * ten IDs in order, checking the button third, right after the image. A missing ID aborts the
 * remaining checks and surfaces as a NullPointerException carrying that ID's resource name. Only a
 * complete set of views reaches the private constructor, so callers can use every field without
 * null checks. Callers supply the inflated root to bind.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

import com.google.android.material.button.MaterialButton;

public final class ErrorNotLoggedInOnlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, stored under its layout type for direct access.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  /**
   * Reached only from bind, once all ten lookups have succeeded.
   */
  private ErrorNotLoggedInOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView,
      @NonNull ImageView imageView, @NonNull MaterialButton button,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
      @NonNull TextView fifthTextView, @NonNull TextView sixthTextView,
      @NonNull TextView seventhTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.cardView = cardView;
    this.imageView = imageView;
    this.button = button;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
  }

  /**
   * Returns the root cast in bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorNotLoggedInOnlineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first, and a null result breaks out here with id still
    // naming it. For example, a layout without R.id.S stops at the third check with id equal to
    // R.id.S.
    missingId: {
      // Cast before any lookup: a root of another type throws ClassCastException and no ID is
      // checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      id = R.id.b;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.r;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.S;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.f0;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.g0;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.h0;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.i0;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.j0;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.k0;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      // Last check; only when this also succeeds does the constructor run.
      id = R.id.Q0;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      return new ErrorNotLoggedInOnlineBinding(constraintLayout, constraintLayout, cardView,
          imageView, button, firstTextView, secondTextView, thirdTextView, fourthTextView,
          fifthTextView, sixthTextView, seventhTextView);
    }
    // Reached only through a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
