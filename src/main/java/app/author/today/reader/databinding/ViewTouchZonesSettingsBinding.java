/*
 * Binds thirteen children found under a caller-supplied parent: nine TextViews and four
 * ConstraintLayout Guidelines. inflate attaches R.layout.q's views to parent and then binds
 * parent, so getRoot returns the caller's ViewGroup. bind looks the ids up one after another in a
 * fixed order that mixes labels and guidelines, and throws naming the first id it cannot find. Any
 * binding it returns therefore has every field set.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

public final class ViewTouchZonesSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView topLeftLabel;

  /**
   * A Guideline is a View, so findChildViewById returns it like any label, and it takes part in
   * the same missing-view check.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView topLabel;

  @NonNull
  public final TextView topRightLabel;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView bottomLeftLabel;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView bottomLabel;

  @NonNull
  public final TextView bottomRightLabel;

  /**
   * Several parameters share a type, so swapping two TextView or Guideline arguments would still
   * compile but bind views to the wrong fields. The call in bind passes them in lookup order.
   */
  private ViewTouchZonesSettingsBinding(@NonNull View rootView,
      @NonNull TextView topLeftLabel, @NonNull Guideline leftGuideline,
      @NonNull TextView topLabel, @NonNull TextView topRightLabel, @NonNull TextView leftLabel,
      @NonNull TextView centerLabel, @NonNull TextView rightLabel,
      @NonNull Guideline topGuideline, @NonNull Guideline bottomGuideline,
      @NonNull TextView bottomLeftLabel, @NonNull Guideline rightGuideline,
      @NonNull TextView bottomLabel, @NonNull TextView bottomRightLabel) {
    this.rootView = rootView;
    this.topLeftLabel = topLeftLabel;
    this.leftGuideline = leftGuideline;
    this.topLabel = topLabel;
    this.topRightLabel = topRightLabel;
    this.leftLabel = leftLabel;
    this.centerLabel = centerLabel;
    this.rightLabel = rightLabel;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.bottomLeftLabel = bottomLeftLabel;
    this.rightGuideline = rightGuideline;
    this.bottomLabel = bottomLabel;
    this.bottomRightLabel = bottomRightLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTouchZonesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the two-argument inflate attaches to parent and bind then searches
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate attaches, so the new views go straight into parent and its return value is not
    // needed.
    inflater.inflate(R.layout.q, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTouchZonesSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // For example, if the first four lookups pass and R.id.x is absent, the block exits with id
    // set to R.id.x and the eight lookups after it never run.
    missingId: {
      id = R.id.i;
      TextView topLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLeftLabel == null) {
        break missingId;
      }

      id = R.id.j;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.k;
      TextView topLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLabel == null) {
        break missingId;
      }

      id = R.id.l;
      TextView topRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (topRightLabel == null) {
        break missingId;
      }

      id = R.id.x;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.y;
      TextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.z;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.u0;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.F1;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.o2;
      TextView bottomLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftLabel == null) {
        break missingId;
      }

      id = R.id.p2;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.q2;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = R.id.r2;
      TextView bottomRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightLabel == null) {
        break missingId;
      }

      // All thirteen children have been found by this point; rootView is stored as passed, with no
      // cast.
      return new ViewTouchZonesSettingsBinding(rootView, topLeftLabel, leftGuideline, topLabel,
          topRightLabel, leftLabel, centerLabel, rightLabel, topGuideline, bottomGuideline,
          bottomLeftLabel, rightGuideline, bottomLabel, bottomRightLabel);
    }
    // getResourceName maps the id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
