/*
 * Binds the sync settings screen, rooted at a StateLinearLayout, to 23 typed views. These include
 * text labels and values, a switch, three checkboxes, a progress bar, a sync status bar, a
 * progress button and their containers. Unlike the dialog bindings it has no inflate method, so
 * the caller must pass bind a view that was inflated elsewhere. bind performs 22 id lookups in a
 * fixed order and either builds the binding or throws NullPointerException naming the first
 * missing id. The contentLayout field is not looked up; it is the root view itself, cast to
 * StateLinearLayout.
 */
package app.author.today.settings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings.R;
import app.author.today.settings.presentation.widget.SyncStatusBar;
import app.author.today.widgets.layout.StateLinearLayout;
import app.author.today.widgets.title_button.TitleWithDescriptionView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class FragmentSettingsSyncBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final TitleWithDescriptionView autoSyncSetting;

  @NonNull
  public final SwitchCompat autoSyncSwitch;

  @NonNull
  public final TextView lastSyncLabel;

  @NonNull
  public final TextView lastSyncValue;

  @NonNull
  public final TextView nextSyncLabel;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final TextView syncStatusLabel;

  @NonNull
  public final TextView syncStatusValue;

  @NonNull
  public final TextView syncErrorLabel;

  @NonNull
  public final TextView syncErrorValue;

  @NonNull
  public final TitleWithDescriptionView wifiOnlySetting;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as plain View, so the lookup accepts any view class under that id.
   */
  @NonNull
  public final View divider;

  /**
   * Not a child: bind fills it with the root view, so it and getRoot() refer to one object.
   */
  @NonNull
  public final StateLinearLayout contentLayout;

  @NonNull
  public final MaterialCheckBox firstCheckBox;

  @NonNull
  public final MaterialCheckBox secondCheckBox;

  @NonNull
  public final MaterialCheckBox thirdCheckBox;

  @NonNull
  public final TitleWithDescriptionView progressSetting;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SyncStatusBar syncStatusBar;

  @NonNull
  public final CircularProgressButton syncButton;

  @NonNull
  public final RelativeLayout buttonContainer;

  /**
   * Takes 24 views in the order bind passes them. Many neighbours share a type (TextView,
   * TitleWithDescriptionView, MaterialCheckBox), so reordering parameters still compiles and
   * silently mislabels fields.
   */
  private FragmentSettingsSyncBinding(@NonNull StateLinearLayout rootView,
      @NonNull TitleWithDescriptionView autoSyncSetting, @NonNull SwitchCompat autoSyncSwitch,
      @NonNull TextView lastSyncLabel, @NonNull TextView lastSyncValue,
      @NonNull TextView nextSyncLabel, @NonNull ImageView syncIcon,
      @NonNull TextView syncStatusLabel, @NonNull TextView syncStatusValue,
      @NonNull TextView syncErrorLabel, @NonNull TextView syncErrorValue,
      @NonNull TitleWithDescriptionView wifiOnlySetting, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ScrollView scrollView, @NonNull View divider,
      @NonNull StateLinearLayout contentLayout, @NonNull MaterialCheckBox firstCheckBox,
      @NonNull MaterialCheckBox secondCheckBox, @NonNull MaterialCheckBox thirdCheckBox,
      @NonNull TitleWithDescriptionView progressSetting, @NonNull ProgressBar progressBar,
      @NonNull SyncStatusBar syncStatusBar, @NonNull CircularProgressButton syncButton,
      @NonNull RelativeLayout buttonContainer) {
    // Only stores references; no listeners or state are set up, so the binding has no behaviour
    // beyond holding the views.
    this.rootView = rootView;
    this.autoSyncSetting = autoSyncSetting;
    this.autoSyncSwitch = autoSyncSwitch;
    this.lastSyncLabel = lastSyncLabel;
    this.lastSyncValue = lastSyncValue;
    this.nextSyncLabel = nextSyncLabel;
    this.syncIcon = syncIcon;
    this.syncStatusLabel = syncStatusLabel;
    this.syncStatusValue = syncStatusValue;
    this.syncErrorLabel = syncErrorLabel;
    this.syncErrorValue = syncErrorValue;
    this.wifiOnlySetting = wifiOnlySetting;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.scrollView = scrollView;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.progressSetting = progressSetting;
    this.progressBar = progressBar;
    this.syncStatusBar = syncStatusBar;
    this.syncButton = syncButton;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    // Narrows the ViewBinding return type to StateLinearLayout, so callers get the root's own
    // methods without a cast.
    return rootView;
  }

  /**
   * rootView must be the inflated root of this layout and a StateLinearLayout; nothing here
   * inflates or attaches it.
   */
  @NonNull
  public static FragmentSettingsSyncBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Order matters only for the error: when several views are missing, the one searched earliest
    // is reported and later ids are never looked up.
    missingId: {
      id = R.id.a;
      // Each lookup's generic result is cast to the declared type on assignment, so a view of
      // another class under this id fails with ClassCastException, not with the missing-view
      // error.
      TitleWithDescriptionView autoSyncSetting = ViewBindings.findChildViewById(rootView, id);
      if (autoSyncSetting == null) {
        break missingId;
      }

      id = R.id.b;
      SwitchCompat autoSyncSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSyncSwitch == null) {
        break missingId;
      }

      id = R.id.c;
      TextView lastSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncLabel == null) {
        break missingId;
      }

      id = R.id.d;
      TextView lastSyncValue = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncValue == null) {
        break missingId;
      }

      id = R.id.h;
      TextView nextSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextSyncLabel == null) {
        break missingId;
      }

      id = R.id.l;
      ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      id = R.id.o;
      TextView syncStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusLabel == null) {
        break missingId;
      }

      id = R.id.p;
      TextView syncStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusValue == null) {
        break missingId;
      }

      id = R.id.q;
      TextView syncErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (syncErrorLabel == null) {
        break missingId;
      }

      id = R.id.r;
      TextView syncErrorValue = ViewBindings.findChildViewById(rootView, id);
      if (syncErrorValue == null) {
        break missingId;
      }

      id = R.id.s;
      TitleWithDescriptionView wifiOnlySetting = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySetting == null) {
        break missingId;
      }

      id = R.id.t;
      // The swipe refresh layout and scroll view are looked up like any other child. The views
      // found after them are still searched from rootView, not from inside these containers.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.u;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.v;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast here, midway through the lookups, and reused as contentLayout. A root
      // that is not a StateLinearLayout throws ClassCastException at this point, after the first
      // 14 children were found.
      StateLinearLayout rootLinearLayout = (StateLinearLayout) rootView;

      id = R.id.w;
      MaterialCheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = R.id.x;
      MaterialCheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = R.id.y;
      MaterialCheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      id = R.id.A;
      TitleWithDescriptionView progressSetting = ViewBindings.findChildViewById(rootView, id);
      if (progressSetting == null) {
        break missingId;
      }

      id = R.id.B;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.C;
      SyncStatusBar syncStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusBar == null) {
        break missingId;
      }

      id = R.id.D;
      CircularProgressButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.E;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. rootLinearLayout goes in the contentLayout
      // position, so the root appears twice in the argument list.
      return new FragmentSettingsSyncBinding((StateLinearLayout) rootView, autoSyncSetting,
          autoSyncSwitch, lastSyncLabel, lastSyncValue, nextSyncLabel, syncIcon, syncStatusLabel,
          syncStatusValue, syncErrorLabel, syncErrorValue, wifiOnlySetting, swipeRefreshLayout,
          scrollView, divider, rootLinearLayout, firstCheckBox, secondCheckBox, thirdCheckBox,
          progressSetting, progressBar, syncStatusBar, syncButton, buttonContainer);
    }
    // id still holds the value assigned just before the failing lookup, and it is resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
