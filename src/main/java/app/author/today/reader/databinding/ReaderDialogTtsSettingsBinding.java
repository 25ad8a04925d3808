/*
 * Holds typed references to the views of layout R.layout.j: a CardView root and eleven children,
 * namely a container, three buttons, two spinners, a progress bar and four sliders. Callers either
 * inflate the layout with one of the two inflate methods, which both end in bind, or call bind on
 * a view inflated elsewhere. bind looks up each child by id in a fixed order and stops at the
 * first one absent, so any instance it builds has every field set.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class ReaderDialogTtsSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it with the view it was given, cast to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton pauseButton;

  @NonNull
  public final AppCompatSpinner voiceSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Slider speedSlider;

  @NonNull
  public final Slider pitchSlider;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final MaterialButton testButton;

  @NonNull
  public final Slider volumeSlider;

  @NonNull
  public final Slider delaySlider;

  @NonNull
  public final AppCompatSpinner languageSpinner;

  private ReaderDialogTtsSettingsBinding(@NonNull CardView rootView,
      @NonNull LinearLayout container, @NonNull MaterialButton pauseButton,
      @NonNull AppCompatSpinner voiceSpinner, @NonNull ProgressBar progressBar,
      @NonNull Slider speedSlider, @NonNull Slider pitchSlider, @NonNull MaterialButton stopButton,
      @NonNull MaterialButton testButton, @NonNull Slider volumeSlider, @NonNull Slider delaySlider,
      @NonNull AppCompatSpinner languageSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.pauseButton = pauseButton;
    this.voiceSpinner = voiceSpinner;
    this.progressBar = progressBar;
    this.speedSlider = speedSlider;
    this.pitchSlider = pitchSlider;
    this.stopButton = stopButton;
    this.testButton = testButton;
    this.volumeSlider = volumeSlider;
    this.delaySlider = delaySlider;
    this.languageSpinner = languageSpinner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root to a view
   * hierarchy itself.
   */
  @NonNull
  public static ReaderDialogTtsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderDialogTtsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so parent only supplies layout
    // params here and the root is added by hand below. This way bind always receives the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderDialogTtsSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // failed. For example, if container and pauseButton are found but voiceSpinner is not, id is
    // R.id.d0 and no later lookup runs.
    missingId: {
      id = R.id.I;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.W;
      MaterialButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.d0;
      AppCompatSpinner voiceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (voiceSpinner == null) {
        break missingId;
      }

      id = R.id.B0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.l1;
      Slider speedSlider = ViewBindings.findChildViewById(rootView, id);
      if (speedSlider == null) {
        break missingId;
      }

      id = R.id.n1;
      Slider pitchSlider = ViewBindings.findChildViewById(rootView, id);
      if (pitchSlider == null) {
        break missingId;
      }

      id = R.id.p1;
      MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.H1;
      MaterialButton testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.M1;
      Slider volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      id = R.id.Z1;
      Slider delaySlider = ViewBindings.findChildViewById(rootView, id);
      if (delaySlider == null) {
        break missingId;
      }

      id = R.id.E2;
      AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // given root is not a CardView.
      return new ReaderDialogTtsSettingsBinding((CardView) rootView, container, pauseButton,
          voiceSpinner, progressBar, speedSlider, pitchSlider, stopButton, testButton, volumeSlider,
          delaySlider, languageSpinner);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
