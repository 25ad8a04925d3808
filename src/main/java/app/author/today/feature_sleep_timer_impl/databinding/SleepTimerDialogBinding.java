/*
 * View binding for the sleep timer dialog layout: it inflates the layout, finds each child view by
 * id and exposes the views as public fields under a root ConstraintLayout. Both inflate overloads
 * end in bind, which fails with an exception naming the first child it cannot find. The
 * three-argument inflate always inflates detached and then adds the root to the parent itself.
 */
package app.author.today.feature_sleep_timer_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.feature_sleep_timer_impl.R;

import com.google.android.material.button.MaterialButton;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public final class SleepTimerDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton startButton;

  public final View divider;

  public final SwitchCompat stopAfterChapterEndsSwitch;

  public final AppCompatTextView hintText;

  public final TextView label;

  public final AppCompatTextView minutesText;

  public final AppCompatTextView statusText;

  public final CircularSeekBar timerSeekBar;

  /**
   * The parameters keep the layout's id names while two fields are renamed: actionButton becomes
   * startButton and enableSwitch becomes stopAfterChapterEndsSwitch.
   */
  private SleepTimerDialogBinding(ConstraintLayout rootView,
      MaterialButton actionButton, View divider, SwitchCompat enableSwitch,
      AppCompatTextView hintText, TextView label,
      AppCompatTextView minutesText, AppCompatTextView statusText,
      CircularSeekBar timerSeekBar) {
    this.rootView = rootView;
    this.startButton = actionButton;
    this.divider = divider;
    this.stopAfterChapterEndsSwitch = enableSwitch;
    this.hintText = hintText;
    this.label = label;
    this.minutesText = minutesText;
    this.statusText = statusText;
    this.timerSeekBar = timerSeekBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SleepTimerDialogBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is inflated and returned unattached.
    return inflate(inflater, null, false);
  }

  public static SleepTimerDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand below; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.sleep_timer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepTimerDialogBinding bind(View rootView) {
    // Looks up each child view in turn; the first one missing is reported.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that view's id, and the code
    // after the block reports it.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.minutes_text;
      AppCompatTextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.timer_seek_bar;
      CircularSeekBar timerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timerSeekBar == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SleepTimerDialogBinding((ConstraintLayout) rootView, actionButton, divider,
          enableSwitch, hintText, label, minutesText, statusText, timerSeekBar);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
