/*
 * Binds the extended reader settings layout to typed fields. `bind` takes an already inflated
 * `NestedScrollView` and looks up forty-nine descendant views by id in a fixed order. It hands
 * them, with the root, to a private constructor that stores each in a public final field. The
 * lookups stop at the first id that finds nothing, and that id is reported by resource name in a
 * `NullPointerException`. The root is never searched for; it is cast and then serves both as
 * `getRoot()` and as the `scrollContent` field.
 */
package app.author.today.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.reader.presentation.view.widget.BrightnessPanel;
import app.author.today.reader.presentation.view.widget.PlusMinusToggle;
import app.author.today.reader.presentation.view.widget.ScreenOffTimeTogglePanel;
import app.author.today.reader.presentation.view.widget.colorpicker.ColorPickerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

/**
 * Instances come only from `bind`, because the constructor is private. Every field is final, so
 * one binding stays tied to the single view tree it was built from.
 */
public final class IncludeReaderDialogSettingsExtendedBinding implements ViewBinding {
  /**
   * Typed as `NestedScrollView`, so the cast in `bind` decides whether a given root is accepted.
   * `getRoot()` returns this field unchanged.
   */
  private final NestedScrollView rootView;

  /**
   * Bound to id `firstSwitch`, not to an id of the same name. Across this class the field names
   * and the layout ids follow different schemes, so the id that fills a field is found only in
   * `bind`, and renaming a field leaves its view unchanged.
   */
  public final SwitchCompat animationPageSwitch;

  public final TextView firstSwitchLabel;

  public final ColorPickerView backgroundColorPicker;

  public final SwitchCompat brightnessGestureSwitch;

  public final TextView secondSwitchLabel;

  public final BrightnessPanel brightnessPanel;

  public final MaterialButtonToggleGroup columnsMode;

  /**
   * As a `ConstraintLayout` `Group`, this holds ids of other views rather than containing them. It
   * is bound from id `firstGroup`. `customStatusBarGroup` is its counterpart, bound from
   * `secondGroup`.
   */
  public final Group customColorSchemePickersGroup;

  public final SwitchCompat customColorSchemeSwitch;

  public final TextView thirdSwitchLabel;

  public final Slider customStatusBarAlphaSlider;

  public final TextView sliderLabel;

  /**
   * Guidelines are layout helpers of `ConstraintLayout`. They are still looked up and required
   * here, so deleting one from the layout makes `bind` throw.
   */
  public final Guideline firstGuideline;

  public final Group customStatusBarGroup;

  public final Guideline secondGuideline;

  public final ColorPickerView fontColorPicker;

  public final PlusMinusToggle horizontalMarginPlusMinusToggle;

  public final SwitchCompat hyphenationSwitch;

  public final TextView hyphenationText;

  public final PlusMinusToggle lineHeightPlusMinusToggle;

  public final MaterialButton oneColumnMode;

  public final MaterialButton openTTSSettings;

  public final MaterialButton orientationAuto;

  public final MaterialButton orientationLandscape;

  public final MaterialButtonToggleGroup orientationMode;

  public final MaterialButton orientationPortrait;

  public final MaterialButton resetAllSettingsButton;

  public final ScreenOffTimeTogglePanel screenOffTimePanel;

  public final TextView screenOffTimeLabel;

  /**
   * Not a child view: `bind` assigns the cast root itself, so this is the same object that
   * `getRoot()` returns.
   */
  public final NestedScrollView scrollContent;

  public final ConstraintLayout contentLayout;

  public final SwitchCompat showBatterySwitch;

  public final TextView fifthSwitchLabel;

  public final SwitchCompat showClockSwitch;

  public final TextView sixthSwitchLabel;

  public final SwitchCompat showProgressSwitch;

  public final TextView seventhSwitchLabel;

  public final SwitchCompat showSystemStatusBarSwitch;

  public final TextView eighthSwitchLabel;

  public final MaterialButton toSimpleSettings;

  public final MaterialButton touchZonesSettingsButton;

  public final MaterialButton twoColumnMode;

  /**
   * The dividers are typed as plain `View`. The lookup accepts any view class for them, and only
   * their presence is checked.
   */
  public final View firstDivider;

  public final View secondDivider;

  public final View thirdDivider;

  public final View fourthDivider;

  public final View fifthDivider;

  public final View sixthDivider;

  public final SwitchCompat volumeButtonsUseSwitch;

  public final TextView ninthSwitchLabel;

  /**
   * Stores references only and checks none of them for null. Callers rely on `bind` having already
   * rejected any missing view. The argument order must match `bind`'s call exactly, since many
   * parameters share a type and a swap would still compile.
   */
  private IncludeReaderDialogSettingsExtendedBinding(NestedScrollView rootView,
      SwitchCompat animationPageSwitch, TextView firstSwitchLabel, ColorPickerView backgroundColorPicker,
      SwitchCompat brightnessGestureSwitch, TextView secondSwitchLabel, BrightnessPanel brightnessPanel,
      MaterialButtonToggleGroup columnsMode, Group customColorSchemePickersGroup, SwitchCompat customColorSchemeSwitch,
      TextView thirdSwitchLabel, Slider customStatusBarAlphaSlider, TextView sliderLabel, Guideline firstGuideline,
      Group customStatusBarGroup, Guideline secondGuideline, ColorPickerView fontColorPicker,
      PlusMinusToggle horizontalMarginPlusMinusToggle, SwitchCompat hyphenationSwitch, TextView hyphenationText,
      PlusMinusToggle lineHeightPlusMinusToggle, MaterialButton oneColumnMode,
      MaterialButton openTTSSettings, MaterialButton orientationAuto, MaterialButton orientationLandscape,
      MaterialButtonToggleGroup orientationMode, MaterialButton orientationPortrait,
      MaterialButton resetAllSettingsButton, ScreenOffTimeTogglePanel screenOffTimePanel,
      TextView screenOffTimeLabel, NestedScrollView scrollContent, ConstraintLayout contentLayout,
      SwitchCompat showBatterySwitch, TextView fifthSwitchLabel, SwitchCompat showClockSwitch,
      TextView sixthSwitchLabel, SwitchCompat showProgressSwitch, TextView seventhSwitchLabel,
      SwitchCompat showSystemStatusBarSwitch, TextView eighthSwitchLabel, MaterialButton toSimpleSettings,
      MaterialButton touchZonesSettingsButton, MaterialButton twoColumnMode, View firstDivider,
      View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider,
      View sixthDivider, SwitchCompat volumeButtonsUseSwitch, TextView ninthSwitchLabel) {
    // The root is stored separately from scrollContent, but bind passes the same object for both.
    this.rootView = rootView;
    this.animationPageSwitch = animationPageSwitch;
    this.firstSwitchLabel = firstSwitchLabel;
    this.backgroundColorPicker = backgroundColorPicker;
    this.brightnessGestureSwitch = brightnessGestureSwitch;
    this.secondSwitchLabel = secondSwitchLabel;
    this.brightnessPanel = brightnessPanel;
    this.columnsMode = columnsMode;
    this.customColorSchemePickersGroup = customColorSchemePickersGroup;
    this.customColorSchemeSwitch = customColorSchemeSwitch;
    this.thirdSwitchLabel = thirdSwitchLabel;
    this.customStatusBarAlphaSlider = customStatusBarAlphaSlider;
    this.sliderLabel = sliderLabel;
    this.firstGuideline = firstGuideline;
    this.customStatusBarGroup = customStatusBarGroup;
    this.secondGuideline = secondGuideline;
    this.fontColorPicker = fontColorPicker;
    this.horizontalMarginPlusMinusToggle = horizontalMarginPlusMinusToggle;
    this.hyphenationSwitch = hyphenationSwitch;
    this.hyphenationText = hyphenationText;
    this.lineHeightPlusMinusToggle = lineHeightPlusMinusToggle;
    this.oneColumnMode = oneColumnMode;
    this.openTTSSettings = openTTSSettings;
    this.orientationAuto = orientationAuto;
    this.orientationLandscape = orientationLandscape;
    this.orientationMode = orientationMode;
    this.orientationPortrait = orientationPortrait;
    this.resetAllSettingsButton = resetAllSettingsButton;
    this.screenOffTimePanel = screenOffTimePanel;
    this.screenOffTimeLabel = screenOffTimeLabel;
    this.scrollContent = scrollContent;
    this.contentLayout = contentLayout;
    this.showBatterySwitch = showBatterySwitch;
    this.fifthSwitchLabel = fifthSwitchLabel;
    this.showClockSwitch = showClockSwitch;
    this.sixthSwitchLabel = sixthSwitchLabel;
    this.showProgressSwitch = showProgressSwitch;
    this.seventhSwitchLabel = seventhSwitchLabel;
    this.showSystemStatusBarSwitch = showSystemStatusBarSwitch;
    this.eighthSwitchLabel = eighthSwitchLabel;
    this.toSimpleSettings = toSimpleSettings;
    this.touchZonesSettingsButton = touchZonesSettingsButton;
    this.twoColumnMode = twoColumnMode;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
    this.sixthDivider = sixthDivider;
    this.volumeButtonsUseSwitch = volumeButtonsUseSwitch;
    this.ninthSwitchLabel = ninthSwitchLabel;
  }

  /**
   * Takes a root that the caller has already inflated. Nothing is inflated or attached here, and
   * each call builds a new binding object.
   */
  public static IncludeReaderDialogSettingsExtendedBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below it. The block is
    // left only by that break or by the return at its end.
    missingId: {
      // Lookups run top to bottom, and the first miss ends the search, so the exception names only
      // that id and later views go unchecked. A root that is not a `ViewGroup` has no children to
      // search, so a plain `View` fails right here and `firstSwitch` is named.
      id = R.id.firstSwitch;
      SwitchCompat animationPageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (animationPageSwitch == null) {
        break missingId;
      }

      id = R.id.firstSwitchLabel;
      TextView firstSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitchLabel == null) {
        break missingId;
      }

      id = R.id.firstColorPicker;
      ColorPickerView backgroundColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorPicker == null) {
        break missingId;
      }

      id = R.id.secondSwitch;
      SwitchCompat brightnessGestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (brightnessGestureSwitch == null) {
        break missingId;
      }

      id = R.id.secondSwitchLabel;
      TextView secondSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitchLabel == null) {
        break missingId;
      }

      id = R.id.brightnessPanel;
      BrightnessPanel brightnessPanel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPanel == null) {
        break missingId;
      }

      // Bound from `firstToggleGroup`. `oneColumnMode` and `twoColumnMode` are found by their own
      // lookups, and nothing here checks that they sit inside this group.
      id = R.id.firstToggleGroup;
      MaterialButtonToggleGroup columnsMode = ViewBindings.findChildViewById(rootView, id);
      if (columnsMode == null) {
        break missingId;
      }

      id = R.id.firstGroup;
      Group customColorSchemePickersGroup = ViewBindings.findChildViewById(rootView, id);
      if (customColorSchemePickersGroup == null) {
        break missingId;
      }

      id = R.id.thirdSwitch;
      SwitchCompat customColorSchemeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (customColorSchemeSwitch == null) {
        break missingId;
      }

      id = R.id.thirdSwitchLabel;
      TextView thirdSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitchLabel == null) {
        break missingId;
      }

      // The layout id is just `slider`, while the field is `customStatusBarAlphaSlider`, so a
      // search for the field name in the layout finds nothing.
      id = R.id.slider;
      Slider customStatusBarAlphaSlider = ViewBindings.findChildViewById(rootView, id);
      if (customStatusBarAlphaSlider == null) {
        break missingId;
      }

      id = R.id.sliderLabel;
      TextView sliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (sliderLabel == null) {
        break missingId;
      }

      id = R.id.firstGuideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.secondGroup;
      Group customStatusBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (customStatusBarGroup == null) {
        break missingId;
      }

      id = R.id.secondGuideline;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.secondColorPicker;
      ColorPickerView fontColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (fontColorPicker == null) {
        break missingId;
      }

      id = R.id.firstPlusMinusToggle;
      PlusMinusToggle horizontalMarginPlusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMarginPlusMinusToggle == null) {
        break missingId;
      }

      id = R.id.fourthSwitch;
      SwitchCompat hyphenationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hyphenationSwitch == null) {
        break missingId;
      }

      id = R.id.fourthSwitchLabel;
      TextView hyphenationText = ViewBindings.findChildViewById(rootView, id);
      if (hyphenationText == null) {
        break missingId;
      }

      id = R.id.secondPlusMinusToggle;
      PlusMinusToggle lineHeightPlusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (lineHeightPlusMinusToggle == null) {
        break missingId;
      }

      // The numbered buttons do not follow field order: `firstButton` fills `oneColumnMode`,
      // `secondButton` fills `openTTSSettings`, and `thirdButton` through `fifthButton` fill
      // `orientationAuto`, `orientationLandscape` and `orientationPortrait`. The ids `sixthButton`
      // to `ninthButton` come later.
      id = R.id.firstButton;
      MaterialButton oneColumnMode = ViewBindings.findChildViewById(rootView, id);
      if (oneColumnMode == null) {
        break missingId;
      }

      id = R.id.secondButton;
      MaterialButton openTTSSettings = ViewBindings.findChildViewById(rootView, id);
      if (openTTSSettings == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      MaterialButton orientationAuto = ViewBindings.findChildViewById(rootView, id);
      if (orientationAuto == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      MaterialButton orientationLandscape = ViewBindings.findChildViewById(rootView, id);
      if (orientationLandscape == null) {
        break missingId;
      }

      id = R.id.secondToggleGroup;
      MaterialButtonToggleGroup orientationMode = ViewBindings.findChildViewById(rootView, id);
      if (orientationMode == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      MaterialButton orientationPortrait = ViewBindings.findChildViewById(rootView, id);
      if (orientationPortrait == null) {
        break missingId;
      }

      id = R.id.sixthButton;
      MaterialButton resetAllSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (resetAllSettingsButton == null) {
        break missingId;
      }

      // The lookup is generic, so the assignment casts to the declared type. If the view with this
      // id has some other class, `bind` throws `ClassCastException` here, not
      // `NullPointerException`.
      id = R.id.screenOffTimePanel;
      ScreenOffTimeTogglePanel screenOffTimePanel = ViewBindings.findChildViewById(rootView, id);
      if (screenOffTimePanel == null) {
        break missingId;
      }

      id = R.id.screenOffTimeLabel;
      TextView screenOffTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (screenOffTimeLabel == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so bind throws ClassCastException if rootView
      // is not a NestedScrollView. scrollContent and the root field end up being the same object.
      NestedScrollView scrollContent = (NestedScrollView) rootView;

      // This lookup runs only after the cast above succeeded. For example, if the root is another
      // `ViewGroup` and `firstButton` is absent, the `NullPointerException` for `firstButton`
      // comes first, and `ClassCastException` appears only when all twenty-nine earlier views
      // exist.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fifthSwitch;
      SwitchCompat showBatterySwitch = ViewBindings.findChildViewById(rootView, id);
      if (showBatterySwitch == null) {
        break missingId;
      }

      id = R.id.fifthSwitchLabel;
      TextView fifthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.sixthSwitch;
      SwitchCompat showClockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showClockSwitch == null) {
        break missingId;
      }

      id = R.id.sixthSwitchLabel;
      TextView sixthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.seventhSwitch;
      SwitchCompat showProgressSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showProgressSwitch == null) {
        break missingId;
      }

      id = R.id.seventhSwitchLabel;
      TextView seventhSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhSwitchLabel == null) {
        break missingId;
      }

      id = R.id.eighthSwitch;
      SwitchCompat showSystemStatusBarSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showSystemStatusBarSwitch == null) {
        break missingId;
      }

      id = R.id.eighthSwitchLabel;
      TextView eighthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthSwitchLabel == null) {
        break missingId;
      }

      // `seventhButton` fills `toSimpleSettings`, `eighthButton` fills `touchZonesSettingsButton`,
      // and `ninthButton` fills `twoColumnMode`, so the button number gives no hint of the field.
      id = R.id.seventhButton;
      MaterialButton toSimpleSettings = ViewBindings.findChildViewById(rootView, id);
      if (toSimpleSettings == null) {
        break missingId;
      }

      id = R.id.eighthButton;
      MaterialButton touchZonesSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (touchZonesSettingsButton == null) {
        break missingId;
      }

      id = R.id.ninthButton;
      MaterialButton twoColumnMode = ViewBindings.findChildViewById(rootView, id);
      if (twoColumnMode == null) {
        break missingId;
      }

      // All six dividers are required. Removing any one of them from the layout makes `bind`
      // throw, even though nothing else in this class reads them.
      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.fourthDivider;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = R.id.fifthDivider;
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = R.id.sixthDivider;
      View sixthDivider = ViewBindings.findChildViewById(rootView, id);
      if (sixthDivider == null) {
        break missingId;
      }

      // This is the last lookup. Adding a view to this binding needs a lookup before the return, a
      // field, a constructor parameter in the same position, and an assignment.
      id = R.id.ninthSwitch;
      SwitchCompat volumeButtonsUseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (volumeButtonsUseSwitch == null) {
        break missingId;
      }

      id = R.id.ninthSwitchLabel;
      TextView ninthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthSwitchLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; scrollContent is passed twice, once as
      // the root and once as its own field.
      return new IncludeReaderDialogSettingsExtendedBinding(scrollContent, animationPageSwitch,
          firstSwitchLabel, backgroundColorPicker, brightnessGestureSwitch, secondSwitchLabel, brightnessPanel,
          columnsMode, customColorSchemePickersGroup, customColorSchemeSwitch, thirdSwitchLabel, customStatusBarAlphaSlider, sliderLabel,
          firstGuideline, customStatusBarGroup, secondGuideline, fontColorPicker, horizontalMarginPlusMinusToggle,
          hyphenationSwitch, hyphenationText, lineHeightPlusMinusToggle, oneColumnMode, openTTSSettings,
          orientationAuto, orientationLandscape, orientationMode, orientationPortrait, resetAllSettingsButton,
          screenOffTimePanel, screenOffTimeLabel, scrollContent, contentLayout, showBatterySwitch,
          fifthSwitchLabel, showClockSwitch, sixthSwitchLabel, showProgressSwitch, seventhSwitchLabel,
          showSystemStatusBarSwitch, eighthSwitchLabel, toSimpleSettings, touchZonesSettingsButton, twoColumnMode, firstDivider,
          secondDivider, thirdDivider, fourthDivider, fifthDivider, sixthDivider, volumeButtonsUseSwitch,
          ninthSwitchLabel);
    }
    // `id` still holds the value set just before the failed lookup. For example, a missing
    // `firstSwitchLabel` leaves `R.id.firstSwitchLabel` here. `getResourceName` then gives its
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view is reported as `NullPointerException` with the resource name in its
    // message. Callers that catch a different exception type will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The return type is narrowed from `ViewBinding`'s `View` to `NestedScrollView`, so callers need
   * no cast.
   */
  public NestedScrollView getRoot() {
    return rootView;
  }
}
