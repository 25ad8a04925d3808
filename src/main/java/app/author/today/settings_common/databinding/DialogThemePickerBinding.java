/*
 * Wraps a dialog layout of a title and three radio buttons in typed, final fields. The
 * one-argument inflate forwards to the three-argument one, which inflates, optionally attaches,
 * then calls bind. bind checks the four children in order and throws with the first missing view's
 * name rather than return a partial binding.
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

public final class DialogThemePickerBinding implements ViewBinding {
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

  private DialogThemePickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull MaterialRadioButton optionOne, @NonNull MaterialRadioButton optionTwo,
      @NonNull MaterialRadioButton optionThree) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_theme_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemePickerBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported below.
    int id;
    // Each lookup overwrites id before searching, so after a break it still names the child that
    // came back null. With all four children present, control never reaches the code after the
    // block.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.theme_option_one;
      MaterialRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.theme_option_two;
      MaterialRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.theme_option_three;
      MaterialRadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a RelativeLayout.
      return new DialogThemePickerBinding((RelativeLayout) rootView, titleView, optionOne,
          optionTwo, optionThree);
    }
    // The exception carries the full resource name of the missing view, not the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
