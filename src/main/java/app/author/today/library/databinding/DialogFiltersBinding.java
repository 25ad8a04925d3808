/*
 * Gives typed, ready-made references to the fourteen views that the layout R.layout.f must
 * contain, plus its FrameLayout root, so callers skip repeated ID lookups. Callers either use an
 * inflate overload, which inflates the layout and hands its root to bind, or pass an already
 * inflated view straight to bind. bind looks up every required ID in a fixed order and stops at
 * the first one it cannot find, throwing with that ID's resource name. Only when all fourteen are
 * found does it build the binding. The fields are final and filled once, so later changes to the
 * view tree are not reflected in them.
 */
package app.author.today.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

public final class DialogFiltersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final LinearLayout fifthLinearLayout;

  /**
   * Private so that bind is the only way to create an instance, and bind calls it only after its
   * null checks, so every field is non-null.
   */
  private DialogFiltersBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull TextView firstTextView, @NonNull LinearLayout firstLinearLayout,
      @NonNull TextView secondTextView, @NonNull LinearLayout secondLinearLayout,
      @NonNull TextView thirdTextView, @NonNull LinearLayout thirdLinearLayout,
      @NonNull TextView fourthTextView, @NonNull EmojiView emojiView,
      @NonNull TextView fifthTextView, @NonNull LinearLayout fourthLinearLayout,
      @NonNull TextView sixthTextView, @NonNull TextView seventhTextView,
      @NonNull LinearLayout fifthLinearLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.firstTextView = firstTextView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondTextView = secondTextView;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdTextView = thirdTextView;
    this.thirdLinearLayout = thirdLinearLayout;
    this.fourthTextView = fourthTextView;
    this.emojiView = emojiView;
    this.fifthTextView = fifthTextView;
    this.fourthLinearLayout = fourthLinearLayout;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.fifthLinearLayout = fifthLinearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root gets no layout parameters from
   * a parent.
   */
  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets it build layout parameters for that parent. attachToRoot
   * stays false so the inflater returns the layout root itself rather than parent, and attaching
   * is then done by hand. When attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout lacking any required ID fails here
    // too.
    return bind(root);
  }

  @NonNull
  public static DialogFiltersBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the ID that came back null.
    int id;
    // Any failed lookup leaves this block, skips the constructor and falls through to the throw.
    // For example, if R.id.a is found but R.id.x is not, id equals R.id.x at the break and the
    // message names that resource.
    missingId: {
      id = R.id.a;
      // Searches rootView's descendants for the ID and returns the view typed as the declared
      // variable; null means the layout lacks it.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.x;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.z;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.A;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.E;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.F;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.H;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.I;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.V;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.s0;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.Y0;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = R.id.Z0;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = R.id.b1;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = R.id.c1;
      LinearLayout fifthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinearLayout == null) {
        break missingId;
      }

      // The cast of rootView is reached only after all fourteen lookups succeed; a root that is
      // not a FrameLayout throws ClassCastException here.
      return new DialogFiltersBinding((FrameLayout) rootView, cardView, firstTextView,
          firstLinearLayout, secondTextView, secondLinearLayout, thirdTextView, thirdLinearLayout,
          fourthTextView, emojiView, fifthTextView, fourthLinearLayout, sixthTextView,
          seventhTextView, fifthLinearLayout);
    }
    // Turns the numeric ID into its resource name, so the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
