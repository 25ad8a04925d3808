/*
 * Binds the simple reader settings layout. `bind` looks up thirteen descendant views by id, in
 * order, throwing `NullPointerException` with the resource name of the first one missing. Only
 * after all are found does it cast the root to `ConstraintLayout` and pass everything to a private
 * constructor that stores the references in final fields.
 */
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

public final class IncludeReaderDialogSettingsSimpleBinding implements ViewBinding {
  /**
   * Typed as `ConstraintLayout`, so `bind` accepts only roots of that class. Any other root fails
   * at the cast in the return.
   */
  private final ConstraintLayout rootView;

  /**
   * Every id in this binding starts with `simple`, and the fields use different names. For
   * example, `simpleFirstToggleGroup` fills `alignGroup` and `simpleFirstButton` fills
   * `alignJustifyButton`.
   */
  public final MaterialButtonToggleGroup alignGroup;

  public final MaterialButton alignJustifyButton;

  public final MaterialButton alignLeftButton;

  public final BrightnessPanel brightnessPanel;

  public final PlusMinusToggle fontSizePlusMinusToggle;

  /**
   * Despite the field name, this is an `AppCompatTextView`, bound from id `simpleTextView`. A
   * spinner widget placed under that id would fail the typed lookup with `ClassCastException`.
   */
  public final AppCompatTextView fontSpinner;

  public final MaterialButton pageModeButton;

  public final MaterialButtonToggleGroup readerModeToggleGroup;

  public final MaterialButton scrollModeButton;

  public final ThemePickerPanel themePicker;

  public final MaterialButton toExtendedSettings;

  public final View firstDivider;

  public final View secondDivider;

  /**
   * Stores references only, with no null checks, relying on `bind` having found every view. The
   * argument order has to match `bind`'s call, since several parameters share a type.
   */
  private IncludeReaderDialogSettingsSimpleBinding(ConstraintLayout rootView,
      MaterialButtonToggleGroup alignGroup, MaterialButton alignJustifyButton,
      MaterialButton alignLeftButton, BrightnessPanel brightnessPanel,
      PlusMinusToggle fontSizePlusMinusToggle, AppCompatTextView fontSpinner, MaterialButton pageModeButton,
      MaterialButtonToggleGroup readerModeToggleGroup, MaterialButton scrollModeButton,
      ThemePickerPanel themePicker, MaterialButton toExtendedSettings, View firstDivider,
      View secondDivider) {
    this.rootView = rootView;
    this.alignGroup = alignGroup;
    this.alignJustifyButton = alignJustifyButton;
    this.alignLeftButton = alignLeftButton;
    this.brightnessPanel = brightnessPanel;
    this.fontSizePlusMinusToggle = fontSizePlusMinusToggle;
    this.fontSpinner = fontSpinner;
    this.pageModeButton = pageModeButton;
    this.readerModeToggleGroup = readerModeToggleGroup;
    this.scrollModeButton = scrollModeButton;
    this.themePicker = themePicker;
    this.toExtendedSettings = toExtendedSettings;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  public static IncludeReaderDialogSettingsSimpleBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    // A failed lookup breaks out of this block to the throw after it. Success leaves the block
    // only by the return at its end.
    missingId: {
      // The first lookup that finds nothing stops the search. For example, if
      // `simpleBrightnessPanel` is missing, the message names it and the nine lookups after it
      // never run.
      id = R.id.simpleFirstToggleGroup;
      MaterialButtonToggleGroup alignGroup = ViewBindings.findChildViewById(rootView, id);
      if (alignGroup == null) {
        break missingId;
      }

      id = R.id.simpleFirstButton;
      MaterialButton alignJustifyButton = ViewBindings.findChildViewById(rootView, id);
      if (alignJustifyButton == null) {
        break missingId;
      }

      id = R.id.simpleSecondButton;
      MaterialButton alignLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (alignLeftButton == null) {
        break missingId;
      }

      id = R.id.simpleBrightnessPanel;
      BrightnessPanel brightnessPanel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPanel == null) {
        break missingId;
      }

      id = R.id.simplePlusMinusToggle;
      PlusMinusToggle fontSizePlusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (fontSizePlusMinusToggle == null) {
        break missingId;
      }

      id = R.id.simpleTextView;
      AppCompatTextView fontSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontSpinner == null) {
        break missingId;
      }

      // `simpleThirdButton` and `simpleFourthButton` fill `pageModeButton` and `scrollModeButton`.
      // `readerModeToggleGroup`, looked up between them, is a separate lookup and is not checked
      // to contain them.
      id = R.id.simpleThirdButton;
      MaterialButton pageModeButton = ViewBindings.findChildViewById(rootView, id);
      if (pageModeButton == null) {
        break missingId;
      }

      id = R.id.simpleSecondToggleGroup;
      MaterialButtonToggleGroup readerModeToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (readerModeToggleGroup == null) {
        break missingId;
      }

      id = R.id.simpleFourthButton;
      MaterialButton scrollModeButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollModeButton == null) {
        break missingId;
      }

      id = R.id.simpleThemePicker;
      ThemePickerPanel themePicker = ViewBindings.findChildViewById(rootView, id);
      if (themePicker == null) {
        break missingId;
      }

      id = R.id.simpleFifthButton;
      MaterialButton toExtendedSettings = ViewBindings.findChildViewById(rootView, id);
      if (toExtendedSettings == null) {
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

      // The root cast happens only here, after all thirteen lookups. So a root that is missing a
      // view reports `NullPointerException` even if it is also the wrong class.
      return new IncludeReaderDialogSettingsSimpleBinding((ConstraintLayout) rootView,
          alignGroup, alignJustifyButton, alignLeftButton, brightnessPanel, fontSizePlusMinusToggle, fontSpinner,
          pageModeButton, readerModeToggleGroup, scrollModeButton, themePicker, toExtendedSettings, firstDivider,
          secondDivider);
    }
    // `id` keeps the value of the lookup that failed. `getResourceName` turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The return type is narrowed to `ConstraintLayout`, so callers need no cast.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
