/*
 * Binds four views found under a given root: a MaterialButton, a MaterialButtonToggleGroup, an
 * image view and a slider. Unlike a layout that brings its own root, inflate places R.layout.k's
 * views straight into parent and binds parent itself, so getRoot returns the caller's own
 * ViewGroup. bind can also be used alone on any view that already contains the four ids.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

public final class ViewBrightnessPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton modeButton;

  @NonNull
  public final MaterialButtonToggleGroup modeToggleGroup;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final Slider brightnessSlider;

  private ViewBrightnessPanelBinding(@NonNull View rootView, @NonNull MaterialButton modeButton,
      @NonNull MaterialButtonToggleGroup modeToggleGroup, @NonNull AppCompatImageView iconView,
      @NonNull Slider brightnessSlider) {
    this.rootView = rootView;
    this.modeButton = modeButton;
    this.modeToggleGroup = modeToggleGroup;
    this.iconView = iconView;
    this.brightnessSlider = brightnessSlider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrightnessPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the two-argument inflate attaches to parent, and parent then
    // becomes the root that bind searches; with a null parent there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this overload attaches the inflated views to parent and returns parent,
    // so the result is not kept.
    inflater.inflate(R.layout.k, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBrightnessPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.m;
      MaterialButton modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      id = R.id.n;
      MaterialButtonToggleGroup modeToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeToggleGroup == null) {
        break missingId;
      }

      id = R.id.q;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.r;
      Slider brightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlider == null) {
        break missingId;
      }

      // rootView is stored uncast as a plain View, since it is whatever the caller passed, such as
      // the parent from inflate.
      return new ViewBrightnessPanelBinding(rootView, modeButton, modeToggleGroup, iconView, brightnessSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
