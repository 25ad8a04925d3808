package app.author.today.reader.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.reader.presentation.view.widget.BrightnessPanel;
import app.author.today.reader.presentation.view.widget.PlusMinusToggle;
import app.author.today.reader.presentation.view.widget.ThemePickerPanel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holds the views of the simple settings layout, whose root is a ConstraintLayout; all fields are
 * non-null once bind returns.
 */
public final class IncludeReaderDialogSettingsSimpleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButtonToggleGroup firstToggleGroup;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final BrightnessPanel brightnessPanel;

  public final PlusMinusToggle plusMinusToggle;

  public final AppCompatTextView textView;

  public final MaterialButton thirdButton;

  public final MaterialButtonToggleGroup secondToggleGroup;

  public final MaterialButton fourthButton;

  public final ThemePickerPanel themePicker;

  public final MaterialButton fifthButton;

  public final View firstDivider;

  public final View secondDivider;

  private IncludeReaderDialogSettingsSimpleBinding(ConstraintLayout rootView,
      MaterialButtonToggleGroup firstToggleGroup, MaterialButton firstButton,
      MaterialButton secondButton, BrightnessPanel brightnessPanel,
      PlusMinusToggle plusMinusToggle, AppCompatTextView textView, MaterialButton thirdButton,
      MaterialButtonToggleGroup secondToggleGroup, MaterialButton fourthButton,
      ThemePickerPanel themePicker, MaterialButton fifthButton, View firstDivider,
      View secondDivider) {
    this.rootView = rootView;
    this.firstToggleGroup = firstToggleGroup;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.brightnessPanel = brightnessPanel;
    this.plusMinusToggle = plusMinusToggle;
    this.textView = textView;
    this.thirdButton = thirdButton;
    this.secondToggleGroup = secondToggleGroup;
    this.fourthButton = fourthButton;
    this.themePicker = themePicker;
    this.fifthButton = fifthButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  /**
   * Finds each required child of rootView in field order and throws on the first one that is
   * missing. The ids carry a simple prefix, which keeps them apart from the ids of the extended
   * layout.
   */
  public static IncludeReaderDialogSettingsSimpleBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    // A break skips the return below and leaves id set to the lookup that failed, which the error
    // message then reports.
    missingId: {
      id = R.id.simpleFirstToggleGroup;
      MaterialButtonToggleGroup firstToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstToggleGroup == null) {
        break missingId;
      }

      id = R.id.simpleFirstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.simpleSecondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.simpleBrightnessPanel;
      BrightnessPanel brightnessPanel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPanel == null) {
        break missingId;
      }

      id = R.id.simplePlusMinusToggle;
      PlusMinusToggle plusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (plusMinusToggle == null) {
        break missingId;
      }

      id = R.id.simpleTextView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.simpleThirdButton;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.simpleSecondToggleGroup;
      MaterialButtonToggleGroup secondToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondToggleGroup == null) {
        break missingId;
      }

      id = R.id.simpleFourthButton;
      MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.simpleThemePicker;
      ThemePickerPanel themePicker = ViewBindings.findChildViewById(rootView, id);
      if (themePicker == null) {
        break missingId;
      }

      id = R.id.simpleFifthButton;
      MaterialButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.simpleFirstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.simpleSecondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // The cast is done only after every child has been found, so a rootView of the wrong type
      // throws ClassCastException only when all the children are present.
      return new IncludeReaderDialogSettingsSimpleBinding((ConstraintLayout) rootView,
          firstToggleGroup, firstButton, secondButton, brightnessPanel, plusMinusToggle, textView,
          thirdButton, secondToggleGroup, fourthButton, themePicker, fifthButton, firstDivider,
          secondDivider);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
