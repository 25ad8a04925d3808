/*
 * Inflates and binds the dialog_filter_by_finished_status layout, a FrameLayout root with a card
 * and four text views. The one-argument inflate delegates to the three-argument one with no
 * parent. That overload inflates the tree and passes it to bind. bind finds each child by id, or
 * throws naming the first absent one.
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

public final class DialogFilterByFinishedStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Bound to the view with the title id, not a status option id. option2 to option4 take
   * status_option_1 to status_option_3, so optionN holds status option N minus one.
   */
  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  public final TextView option3;

  @NonNull
  public final TextView option4;

  private DialogFilterByFinishedStatusBinding(@NonNull FrameLayout rootView,
      @NonNull CardView card, @NonNull TextView option1, @NonNull TextView option2,
      @NonNull TextView option3, @NonNull TextView option4) {
    this.rootView = rootView;
    this.card = card;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterByFinishedStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so no layout params come from a parent and nothing is attached;
    // the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterByFinishedStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root rather than parent.
    // Attaching happens by hand below.
    View root = inflater.inflate(R.layout.dialog_filter_by_finished_status, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since this dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterByFinishedStatusBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.title;
      TextView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      // A break here leaves id as status_option_1 even though the field is option2. The error
      // therefore names the layout id, not the field.
      id = R.id.status_option_1;
      TextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.status_option_2;
      TextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.status_option_3;
      TextView option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      return new DialogFilterByFinishedStatusBinding((FrameLayout) rootView, card, option1, option2,
          option3, option4);
    }
    // The thrown message ends with the full resource name of the id that failed, in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
