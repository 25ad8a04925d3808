/*
 * Gives typed references to the eight views required by the layout R.layout.g, plus its
 * FrameLayout root, which is exposed twice: through getRoot and through the frameLayout field. An
 * inflate overload inflates the layout and passes the root to bind, or a caller passes an inflated
 * view to bind directly. bind checks the IDs in order, aborts with the first missing one's
 * resource name, and builds the object only when all are present.
 */
package app.author.today.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

public final class DialogSortingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final FrameLayout frameLayout;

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
   * Only bind calls this, after every lookup has returned non-null.
   */
  private DialogSortingBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout frameLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull TextView fourthTextView, @NonNull TextView fifthTextView,
      @NonNull TextView sixthTextView, @NonNull TextView seventhTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameLayout = frameLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false so the layout root comes back. attachToParent then
   * adds the root to parent, which must be non-null in that case.
   */
  @NonNull
  public static DialogSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortingBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block and leaves id set to the ID that failed. For
    // example, a missing R.id.D0 leaves id equal to R.id.D0 for the message.
    missingId: {
      id = R.id.a;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The cast runs after only R.id.a has been found, so a root of another type throws
      // ClassCastException before the remaining seven IDs are checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.B0;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.C0;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.D0;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.E0;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.F0;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.G0;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = R.id.H0;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as frameLayout.
      return new DialogSortingBinding((FrameLayout) rootView, cardView, frameLayout,
          firstTextView, secondTextView, thirdTextView, fourthTextView, fifthTextView,
          sixthTextView, seventhTextView);
    }
    // Reached only through a break; the resource name makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
