/*
 * Inflates and binds the dialog_filter_by_format layout, a FrameLayout root with a card and four
 * text views. The one-argument inflate supplies no parent to the three-argument overload, which
 * inflates and calls bind. bind looks up each child by id in order, and either returns a full
 * binding or throws naming the first absent id.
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

public final class DialogFilterByFormatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Bound to the view with the title id. option2 to option4 take format_option_1 to
   * format_option_3, so optionN holds format option N minus one.
   */
  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  public final TextView option3;

  @NonNull
  public final TextView option4;

  private DialogFilterByFormatBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull TextView option1, @NonNull TextView option2, @NonNull TextView option3,
      @NonNull TextView option4) {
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
  public static DialogFilterByFormatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent layout params
    // apply; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterByFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, with attaching left to the
    // check below.
    View root = inflater.inflate(R.layout.dialog_filter_by_format, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterByFormatBinding bind(@NonNull View rootView) {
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

      id = R.id.format_option_1;
      TextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.format_option_2;
      TextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      // For example, if format_option_3 is absent, the break leaves id as format_option_3 and the
      // message names it, though the field that would have held it is option4.
      id = R.id.format_option_3;
      TextView option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      return new DialogFilterByFormatBinding((FrameLayout) rootView, card, option1, option2, option3,
          option4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
