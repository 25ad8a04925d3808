/*
 * Gives typed access to the views of the update message dialog layout, a ScrollView holding three
 * buttons and two text views. The inflate overloads create the layout and hand it to bind, which
 * looks up every child by id and builds the binding only when all five are found. The first
 * missing view ends the lookup with a NullPointerException naming that view's resource. Views are
 * checked in this order: first button, first text, second button, second text, third button.
 */
package app.author.today.update_message_dialog_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.update_message_dialog_impl.R;

import com.google.android.material.button.MaterialButton;

public final class DialogFragmentUpdateMessageBinding implements ViewBinding {
  private final ScrollView rootView;

  public final MaterialButton firstButton;

  public final TextView firstText;

  public final MaterialButton secondButton;

  public final TextView secondText;

  public final MaterialButton thirdButton;

  private DialogFragmentUpdateMessageBinding(ScrollView rootView,
      MaterialButton firstButton, TextView firstText,
      MaterialButton secondButton, TextView secondText,
      MaterialButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstText = firstText;
    this.secondButton = secondButton;
    this.secondText = secondText;
    this.thirdButton = thirdButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  public static DialogFragmentUpdateMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFragmentUpdateMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is done separately below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_update_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentUpdateMessageBinding bind(View rootView) {
    // When a view is missing, id holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out of this block to the error path with id still set to the view
    // that was not found. Reaching the return means all five were present.
    missingId: {
      id = R.id.first_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_button;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      return new DialogFragmentUpdateMessageBinding((ScrollView) rootView, firstButton, firstText,
          secondButton, secondText, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
