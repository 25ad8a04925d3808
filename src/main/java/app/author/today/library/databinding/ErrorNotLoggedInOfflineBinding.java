/*
 * Wraps an already inflated layout whose root is a ConstraintLayout, giving typed access to a
 * card, an image, seven text views and a MaterialButton found by ID. bind casts the root first,
 * then checks the ten IDs in a fixed order. The first ID not found ends the search and is reported
 * by resource name in a NullPointerException. Only when all ten are found does the private
 * constructor run, so every field of a returned instance is non-null. The root is stored twice, as
 * rootView and as constraintLayout.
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

public final class ErrorNotLoggedInOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView; bind fills both from one cast.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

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
  public final MaterialButton button;

  @NonNull
  public final TextView seventhTextView;

  /**
   * Private so every instance comes from bind, after its null checks have passed.
   */
  private ErrorNotLoggedInOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView,
      @NonNull ImageView imageView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull TextView fourthTextView, @NonNull TextView fifthTextView,
      @NonNull TextView sixthTextView, @NonNull MaterialButton button,
      @NonNull TextView seventhTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.cardView = cardView;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.button = button;
    this.seventhTextView = seventhTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorNotLoggedInOfflineBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the throw below can name whichever one failed.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException even if every ID is present.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      id = R.id.b;
      // Searches below rootView for the ID; null here means the view is absent, and control jumps
      // past the return.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.q;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      // Ninth of ten checks; if it fails, id is R.id.q0 at the break and the message names that
      // resource.
      id = R.id.q0;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.Q0;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      // constraintLayout is passed both as the root and as the constraintLayout field.
      return new ErrorNotLoggedInOfflineBinding(constraintLayout, constraintLayout, cardView,
          imageView, firstTextView, secondTextView, thirdTextView, fourthTextView,
          fifthTextView, sixthTextView, button, seventhTextView);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
