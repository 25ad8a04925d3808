/*
 * Binds a ConstraintLayout root and its five children, three text views, an image button and a
 * slider, all from R.layout.l. inflate always inflates without attaching, optionally adds the
 * result to parent, then hands the layout's own root to bind. bind walks the ids in a fixed order
 * and throws naming the first one absent. The root is also stored a second time as contentLayout,
 * so both fields point at the same object.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.slider.Slider;

public final class ViewProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind sets it from the root view itself rather than from an id lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView startText;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final TextView currentText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final Slider progressSlider;

  private ViewProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView startText,
      @NonNull ImageButton actionButton, @NonNull TextView currentText, @NonNull TextView totalText,
      @NonNull Slider progressSlider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.startText = startText;
    this.actionButton = actionButton;
    this.currentText = currentText;
    this.totalText = totalText;
    this.progressSlider = progressSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root rather than parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.B;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.J;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.N;
      TextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.m1;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.r1;
      Slider progressSlider = ViewBindings.findChildViewById(rootView, id);
      if (progressSlider == null) {
        break missingId;
      }

      return new ViewProgressBarBinding((ConstraintLayout) rootView, contentLayout, startText,
          actionButton, currentText, totalText, progressSlider);
    }
    // For example, if startText and actionButton are found but currentText is not, id is still
    // R.id.N here and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
