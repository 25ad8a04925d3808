/*
 * Wraps an already inflated settings screen, whose root is a StateLinearLayout, in typed fields.
 * The fields cover its icon, three description rows, three switches, a scroll view, a list
 * container and seven text labels. Only bind is offered, so the caller inflates the layout itself
 * and passes its root in. bind looks up sixteen children in a fixed order, stops at the first
 * missing one and throws naming it, so a binding always has every field set.
 */
package app.author.today.settings_common.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings_common.R;
import app.author.today.widgets.layout.StateLinearLayout;
import app.author.today.widgets.title_button.TitleWithDescriptionView;

public final class FragmentSettingsCommonBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TitleWithDescriptionView firstOption;

  @NonNull
  public final SwitchCompat firstSwitch;

  @NonNull
  public final TitleWithDescriptionView secondOption;

  @NonNull
  public final TitleWithDescriptionView thirdOption;

  @NonNull
  public final SwitchCompat secondSwitch;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final SwitchCompat thirdSwitch;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final StateLinearLayout stateLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  private FragmentSettingsCommonBinding(@NonNull StateLinearLayout rootView,
      @NonNull ImageView iconView, @NonNull TitleWithDescriptionView firstOption,
      @NonNull SwitchCompat firstSwitch, @NonNull TitleWithDescriptionView secondOption,
      @NonNull TitleWithDescriptionView thirdOption, @NonNull SwitchCompat secondSwitch,
      @NonNull TextView firstLabel, @NonNull SwitchCompat thirdSwitch,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull StateLinearLayout stateLayout, @NonNull ScrollView scrollView,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel, @NonNull LinearLayout listLayout,
      @NonNull TextView sixthLabel, @NonNull TextView seventhLabel) {
    // Fields are assigned once here and never change, so a binding keeps pointing at the views
    // found during bind.
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstOption = firstOption;
    this.firstSwitch = firstSwitch;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.secondSwitch = secondSwitch;
    this.firstLabel = firstLabel;
    this.thirdSwitch = thirdSwitch;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.stateLayout = stateLayout;
    this.scrollView = scrollView;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.listLayout = listLayout;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the StateLinearLayout at the top of the layout. A different root type fails
   * at the cast below, even after all earlier lookups succeeded.
   */
  @NonNull
  public static FragmentSettingsCommonBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported below.
    int id;
    // id always holds the last id searched, so the message after the block names the first child
    // found missing. For example, a layout without second_label passes the first eight checks,
    // breaks at the ninth and reports second_label, and the later lookups never run.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.first_option;
      TitleWithDescriptionView firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.first_switch;
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_option;
      TitleWithDescriptionView secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.third_option;
      TitleWithDescriptionView thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.second_switch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.third_switch;
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // No lookup happens here because the root is the state layout. This cast leaves id untouched
      // and cannot break the block, and a root that is not a StateLinearLayout throws
      // ClassCastException instead of the missing-view error.
      StateLinearLayout stateLayout = (StateLinearLayout) rootView;

      // The search resumes after the cast in the same declared order, so a missing scroll_view is
      // reported before any later label.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and stateLayout end up
      // referring to the same view.
      return new FragmentSettingsCommonBinding((StateLinearLayout) rootView, iconView, firstOption,
          firstSwitch, secondOption, thirdOption, secondSwitch, firstLabel, thirdSwitch,
          secondLabel, thirdLabel, stateLayout, scrollView, fourthLabel, fifthLabel, listLayout,
          sixthLabel, seventhLabel);
    }
    // Reached only by a break. The integer id is turned into its resource name so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
