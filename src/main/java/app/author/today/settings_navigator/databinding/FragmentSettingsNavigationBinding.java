/*
 * Wraps an already inflated settings menu, whose root is a StateLinearLayout, in typed fields for
 * seven MenuButton children and a ScrollView. Only bind exists, so the caller inflates the layout
 * and passes its root. bind looks the buttons up from first to seventh, takes the state layout
 * from the root itself, then finds the scroll view. The first missing child ends the search and is
 * reported by resource name, so no binding is built with a null field.
 */
package app.author.today.settings_navigator.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings_navigator.R;
import app.author.today.widgets.button_menu.MenuButton;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentSettingsNavigationBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final MenuButton firstMenuButton;

  @NonNull
  public final MenuButton secondMenuButton;

  @NonNull
  public final MenuButton thirdMenuButton;

  @NonNull
  public final MenuButton fourthMenuButton;

  @NonNull
  public final MenuButton fifthMenuButton;

  @NonNull
  public final MenuButton sixthMenuButton;

  @NonNull
  public final MenuButton seventhMenuButton;

  /**
   * Always the root view, not a child found by id.
   */
  @NonNull
  public final StateLinearLayout stateLayout;

  @NonNull
  public final ScrollView scrollView;

  private FragmentSettingsNavigationBinding(@NonNull StateLinearLayout rootView,
      @NonNull MenuButton firstMenuButton, @NonNull MenuButton secondMenuButton,
      @NonNull MenuButton thirdMenuButton, @NonNull MenuButton fourthMenuButton,
      @NonNull MenuButton fifthMenuButton, @NonNull MenuButton sixthMenuButton,
      @NonNull MenuButton seventhMenuButton, @NonNull StateLinearLayout stateLayout,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.firstMenuButton = firstMenuButton;
    this.secondMenuButton = secondMenuButton;
    this.thirdMenuButton = thirdMenuButton;
    this.fourthMenuButton = fourthMenuButton;
    this.fifthMenuButton = fifthMenuButton;
    this.sixthMenuButton = sixthMenuButton;
    this.seventhMenuButton = seventhMenuButton;
    this.stateLayout = stateLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the layout's top StateLinearLayout, since both the root and the state layout
   * field are taken from it by cast.
   */
  @NonNull
  public static FragmentSettingsNavigationBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported below.
    int id;
    // id is updated before each lookup, so a break leaves it on the failing view. A layout without
    // fifth_menu_button stops after four successful lookups and reports fifth_menu_button.
    missingId: {
      id = R.id.first_menu_button;
      MenuButton firstMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (firstMenuButton == null) {
        break missingId;
      }

      id = R.id.second_menu_button;
      MenuButton secondMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (secondMenuButton == null) {
        break missingId;
      }

      id = R.id.third_menu_button;
      MenuButton thirdMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdMenuButton == null) {
        break missingId;
      }

      id = R.id.fourth_menu_button;
      MenuButton fourthMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthMenuButton == null) {
        break missingId;
      }

      id = R.id.fifth_menu_button;
      MenuButton fifthMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthMenuButton == null) {
        break missingId;
      }

      id = R.id.sixth_menu_button;
      MenuButton sixthMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthMenuButton == null) {
        break missingId;
      }

      id = R.id.seventh_menu_button;
      MenuButton seventhMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhMenuButton == null) {
        break missingId;
      }

      // The cast needs no lookup and sets no id, so it cannot take the missing-view path. A root
      // of another type throws ClassCastException here instead.
      StateLinearLayout stateLayout = (StateLinearLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as stateLayout, so getRoot and
      // stateLayout return the same view.
      return new FragmentSettingsNavigationBinding((StateLinearLayout) rootView, firstMenuButton,
          secondMenuButton, thirdMenuButton, fourthMenuButton, fifthMenuButton, sixthMenuButton,
          seventhMenuButton, stateLayout, scrollView);
    }
    // The integer id becomes a full resource name for the message, naming the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
