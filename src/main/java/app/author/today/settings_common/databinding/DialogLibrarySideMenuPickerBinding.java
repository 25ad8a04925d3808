/*
 * Wraps a dialog layout of one title and two radio buttons in typed, final fields. Each inflate
 * overload builds the view tree and passes it to bind. bind looks up every required child in a
 * fixed order and throws with the missing view's resource name, so a binding exists only when all
 * three children were found.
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

public final class DialogLibrarySideMenuPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final MaterialRadioButton optionOne;

  @NonNull
  public final MaterialRadioButton optionTwo;

  private DialogLibrarySideMenuPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleView, @NonNull MaterialRadioButton optionOne,
      @NonNull MaterialRadioButton optionTwo) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLibrarySideMenuPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLibrarySideMenuPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout params without attaching the view.
    // Attaching then happens only when asked, and it needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_library_side_menu_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLibrarySideMenuPickerBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported below.
    int id;
    // id tracks the last lookup, so the exception names the first missing view. For example, a
    // layout lacking library_option_two passes two checks and reports that one.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.library_option_one;
      MaterialRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.library_option_two;
      MaterialRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // children were found.
      return new DialogLibrarySideMenuPickerBinding((RelativeLayout) rootView, titleView,
          optionOne, optionTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
