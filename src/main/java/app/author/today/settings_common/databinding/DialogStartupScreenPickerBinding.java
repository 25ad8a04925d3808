/*
 * Wraps a dialog layout of a title and four radio buttons in typed, final fields that callers use
 * instead of doing their own lookups. The inflate overloads build the view tree and pass it to
 * bind, and bind alone serves a view inflated elsewhere. bind checks the five children in a fixed
 * order and either returns a complete binding or throws naming the first absent id, so no field is
 * ever left null.
 */
package app.author.today.settings_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings_common.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DialogStartupScreenPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final MaterialRadioButton optionOne;

  @NonNull
  public final MaterialRadioButton optionTwo;

  @NonNull
  public final MaterialRadioButton optionThree;

  @NonNull
  public final MaterialRadioButton optionFour;

  private DialogStartupScreenPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleView, @NonNull MaterialRadioButton optionOne,
      @NonNull MaterialRadioButton optionTwo, @NonNull MaterialRadioButton optionThree,
      @NonNull MaterialRadioButton optionFour) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.optionFour = optionFour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartupScreenPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent to read its layout params from, and it is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartupScreenPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so addView below is the only
    // attach step. Calling with true and a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_startup_screen_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartupScreenPickerBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported below.
    int id;
    // A failed lookup breaks out with id still set to that view's id. For instance, a missing
    // startup_option_three skips the remaining lookup of startup_option_four and reports
    // startup_option_three.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.startup_option_one;
      MaterialRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.startup_option_two;
      MaterialRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.startup_option_three;
      MaterialRadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.startup_option_four;
      MaterialRadioButton optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new DialogStartupScreenPickerBinding((RelativeLayout) rootView, titleView, optionOne,
          optionTwo, optionThree, optionFour);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // error shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
