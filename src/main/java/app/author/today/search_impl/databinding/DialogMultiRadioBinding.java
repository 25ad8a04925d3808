/*
 * Binds a layout rooted in a CardView to a TextView and a RadioGroup below it. The inflate
 * overloads create the tree and pass it to bind, which checks R.id.h and then R.id.x and throws an
 * error naming the first one absent.
 */
package app.author.today.search_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_impl.R;

public final class DialogMultiRadioBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RadioGroup radioGroup;

  private DialogMultiRadioBinding(@NonNull CardView rootView, @NonNull TextView textView,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.textView = textView;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation. The view is added to it
   * with addView only when attachToParent is true, and that branch needs a non-null parent.
   */
  @NonNull
  public static DialogMultiRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiRadioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.h;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.x;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The CardView cast runs only after both lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException, not as a missing-id error.
      return new DialogMultiRadioBinding((CardView) rootView, textView, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
