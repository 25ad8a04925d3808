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
 * Holds the views of a settings layout whose root is a NestedScrollView; every field is set once
 * in the constructor and is never null after bind returns.
 */
public final class IncludeReaderDialogSettingsExtendedBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final SwitchCompat firstSwitch;

  public final TextView firstSwitchLabel;

  public final ColorPickerView firstColorPicker;

  public final SwitchCompat secondSwitch;

  public final TextView secondSwitchLabel;

  public final BrightnessPanel brightnessPanel;

  public final MaterialButtonToggleGroup firstToggleGroup;

  public final Group firstGroup;

  public final SwitchCompat thirdSwitch;

  public final TextView thirdSwitchLabel;

  public final Slider slider;

  public final TextView sliderLabel;

  public final Guideline firstGuideline;

  public final Group secondGroup;

  public final Guideline secondGuideline;

  public final ColorPickerView secondColorPicker;

  public final PlusMinusToggle firstPlusMinusToggle;

  public final SwitchCompat fourthSwitch;

  public final TextView fourthSwitchLabel;

  public final PlusMinusToggle secondPlusMinusToggle;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final MaterialButton thirdButton;

  public final MaterialButton fourthButton;

  public final MaterialButtonToggleGroup secondToggleGroup;

  public final MaterialButton fifthButton;

  public final MaterialButton sixthButton;

  public final ScreenOffTimeTogglePanel screenOffTimePanel;

  public final TextView screenOffTimeLabel;

  public final NestedScrollView scrollView;

  public final ConstraintLayout contentLayout;

  public final SwitchCompat fifthSwitch;

  public final TextView fifthSwitchLabel;

  public final SwitchCompat sixthSwitch;

  public final TextView sixthSwitchLabel;

  public final SwitchCompat seventhSwitch;

  public final TextView seventhSwitchLabel;

  public final SwitchCompat eighthSwitch;

  public final TextView eighthSwitchLabel;

  public final MaterialButton seventhButton;

  public final MaterialButton eighthButton;

  public final MaterialButton ninthButton;

  public final View firstDivider;

  public final View secondDivider;

  public final View thirdDivider;

  public final View fourthDivider;

  public final View fifthDivider;

  public final View sixthDivider;

  public final SwitchCompat ninthSwitch;

  public final TextView ninthSwitchLabel;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private IncludeReaderDialogSettingsExtendedBinding(NestedScrollView rootView,
      SwitchCompat firstSwitch, TextView firstSwitchLabel, ColorPickerView firstColorPicker,
      SwitchCompat secondSwitch, TextView secondSwitchLabel, BrightnessPanel brightnessPanel,
      MaterialButtonToggleGroup firstToggleGroup, Group firstGroup, SwitchCompat thirdSwitch,
      TextView thirdSwitchLabel, Slider slider, TextView sliderLabel, Guideline firstGuideline,
      Group secondGroup, Guideline secondGuideline, ColorPickerView secondColorPicker,
      PlusMinusToggle firstPlusMinusToggle, SwitchCompat fourthSwitch, TextView fourthSwitchLabel,
      PlusMinusToggle secondPlusMinusToggle, MaterialButton firstButton,
      MaterialButton secondButton, MaterialButton thirdButton, MaterialButton fourthButton,
      MaterialButtonToggleGroup secondToggleGroup, MaterialButton fifthButton,
      MaterialButton sixthButton, ScreenOffTimeTogglePanel screenOffTimePanel,
      TextView screenOffTimeLabel, NestedScrollView scrollView, ConstraintLayout contentLayout,
      SwitchCompat fifthSwitch, TextView fifthSwitchLabel, SwitchCompat sixthSwitch,
      TextView sixthSwitchLabel, SwitchCompat seventhSwitch, TextView seventhSwitchLabel,
      SwitchCompat eighthSwitch, TextView eighthSwitchLabel, MaterialButton seventhButton,
      MaterialButton eighthButton, MaterialButton ninthButton, View firstDivider,
      View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider,
      View sixthDivider, SwitchCompat ninthSwitch, TextView ninthSwitchLabel) {
    // The root is stored separately from scrollView, but bind passes the same object for both.
    this.rootView = rootView;
    this.firstSwitch = firstSwitch;
    this.firstSwitchLabel = firstSwitchLabel;
    this.firstColorPicker = firstColorPicker;
    this.secondSwitch = secondSwitch;
    this.secondSwitchLabel = secondSwitchLabel;
    this.brightnessPanel = brightnessPanel;
    this.firstToggleGroup = firstToggleGroup;
    this.firstGroup = firstGroup;
    this.thirdSwitch = thirdSwitch;
    this.thirdSwitchLabel = thirdSwitchLabel;
    this.slider = slider;
    this.sliderLabel = sliderLabel;
    this.firstGuideline = firstGuideline;
    this.secondGroup = secondGroup;
    this.secondGuideline = secondGuideline;
    this.secondColorPicker = secondColorPicker;
    this.firstPlusMinusToggle = firstPlusMinusToggle;
    this.fourthSwitch = fourthSwitch;
    this.fourthSwitchLabel = fourthSwitchLabel;
    this.secondPlusMinusToggle = secondPlusMinusToggle;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.secondToggleGroup = secondToggleGroup;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.screenOffTimePanel = screenOffTimePanel;
    this.screenOffTimeLabel = screenOffTimeLabel;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.fifthSwitch = fifthSwitch;
    this.fifthSwitchLabel = fifthSwitchLabel;
    this.sixthSwitch = sixthSwitch;
    this.sixthSwitchLabel = sixthSwitchLabel;
    this.seventhSwitch = seventhSwitch;
    this.seventhSwitchLabel = seventhSwitchLabel;
    this.eighthSwitch = eighthSwitch;
    this.eighthSwitchLabel = eighthSwitchLabel;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.ninthButton = ninthButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
    this.sixthDivider = sixthDivider;
    this.ninthSwitch = ninthSwitch;
    this.ninthSwitchLabel = ninthSwitchLabel;
  }

  /**
   * Looks up every required child of rootView and wraps them in a binding. Lookups run in field
   * order and stop at the first missing view, so only that view's id is reported even when several
   * are absent.
   */
  public static IncludeReaderDialogSettingsExtendedBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    // Breaking out of this block skips the return and reaches the throw below with id still
    // holding the view that was not found.
    missingId: {
      id = R.id.firstSwitch;
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.firstSwitchLabel;
      TextView firstSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitchLabel == null) {
        break missingId;
      }

      id = R.id.firstColorPicker;
      ColorPickerView firstColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstColorPicker == null) {
        break missingId;
      }

      id = R.id.secondSwitch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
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

      id = R.id.firstToggleGroup;
      MaterialButtonToggleGroup firstToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstToggleGroup == null) {
        break missingId;
      }

      // A ConstraintLayout Group is itself a View with an id, so it can be found and checked like
      // any other child.
      id = R.id.firstGroup;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.thirdSwitch;
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.thirdSwitchLabel;
      TextView thirdSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitchLabel == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.sliderLabel;
      TextView sliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (sliderLabel == null) {
        break missingId;
      }

      // Guidelines are also looked up by id and must be present, even though they only position
      // other views.
      id = R.id.firstGuideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.secondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.secondGuideline;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.secondColorPicker;
      ColorPickerView secondColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondColorPicker == null) {
        break missingId;
      }

      id = R.id.firstPlusMinusToggle;
      PlusMinusToggle firstPlusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (firstPlusMinusToggle == null) {
        break missingId;
      }

      id = R.id.fourthSwitch;
      SwitchCompat fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      id = R.id.fourthSwitchLabel;
      TextView fourthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.secondPlusMinusToggle;
      PlusMinusToggle secondPlusMinusToggle = ViewBindings.findChildViewById(rootView, id);
      if (secondPlusMinusToggle == null) {
        break missingId;
      }

      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.secondToggleGroup;
      MaterialButtonToggleGroup secondToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondToggleGroup == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      MaterialButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.sixthButton;
      MaterialButton sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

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
      // is not a NestedScrollView. scrollView and the root field end up being the same object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The content layout sits inside the scroll view, so it is found by id like the other
      // children.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fifthSwitch;
      SwitchCompat fifthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fifthSwitch == null) {
        break missingId;
      }

      id = R.id.fifthSwitchLabel;
      TextView fifthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.sixthSwitch;
      SwitchCompat sixthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sixthSwitch == null) {
        break missingId;
      }

      id = R.id.sixthSwitchLabel;
      TextView sixthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.seventhSwitch;
      SwitchCompat seventhSwitch = ViewBindings.findChildViewById(rootView, id);
      if (seventhSwitch == null) {
        break missingId;
      }

      id = R.id.seventhSwitchLabel;
      TextView seventhSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhSwitchLabel == null) {
        break missingId;
      }

      id = R.id.eighthSwitch;
      SwitchCompat eighthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eighthSwitch == null) {
        break missingId;
      }

      id = R.id.eighthSwitchLabel;
      TextView eighthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthSwitchLabel == null) {
        break missingId;
      }

      id = R.id.seventhButton;
      MaterialButton seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.eighthButton;
      MaterialButton eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = R.id.ninthButton;
      MaterialButton ninthButton = ViewBindings.findChildViewById(rootView, id);
      if (ninthButton == null) {
        break missingId;
      }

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

      id = R.id.ninthSwitch;
      SwitchCompat ninthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ninthSwitch == null) {
        break missingId;
      }

      id = R.id.ninthSwitchLabel;
      TextView ninthSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthSwitchLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; scrollView is passed twice, once as
      // the root and once as its own field.
      return new IncludeReaderDialogSettingsExtendedBinding(scrollView, firstSwitch,
          firstSwitchLabel, firstColorPicker, secondSwitch, secondSwitchLabel, brightnessPanel,
          firstToggleGroup, firstGroup, thirdSwitch, thirdSwitchLabel, slider, sliderLabel,
          firstGuideline, secondGroup, secondGuideline, secondColorPicker, firstPlusMinusToggle,
          fourthSwitch, fourthSwitchLabel, secondPlusMinusToggle, firstButton, secondButton,
          thirdButton, fourthButton, secondToggleGroup, fifthButton, sixthButton,
          screenOffTimePanel, screenOffTimeLabel, scrollView, contentLayout, fifthSwitch,
          fifthSwitchLabel, sixthSwitch, sixthSwitchLabel, seventhSwitch, seventhSwitchLabel,
          eighthSwitch, eighthSwitchLabel, seventhButton, eighthButton, ninthButton, firstDivider,
          secondDivider, thirdDivider, fourthDivider, fifthDivider, sixthDivider, ninthSwitch,
          ninthSwitchLabel);
    }
    // getResourceName turns the stored id into a readable name for the message; it throws if the
    // id is not a known resource, which would hide this error behind a different one.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here rather than returning null, so callers never receive a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same view that bind was given, narrowed to NestedScrollView.
   */
  public NestedScrollView getRoot() {
    return rootView;
  }
}
