/*
 * Binds a ConstraintLayout-rooted layout holding two MaterialButtons and a TouchZonesSettingsView
 * to typed final fields. inflate creates the layout and passes its root to bind; bind either
 * returns the binding or throws with the name of the first id it cannot find.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.reader.presentation.view.widget.TouchZonesSettingsView;

import com.google.android.material.button.MaterialButton;

public final class ReaderDialogTouchZoneSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  /**
   * Of a view class from the reader module; it is bound like the stock widgets, and nothing in
   * this binding configures it.
   */
  @NonNull
  public final TouchZonesSettingsView touchZonesView;

  private ReaderDialogTouchZoneSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull TouchZonesSettingsView touchZonesView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.touchZonesView = touchZonesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderDialogTouchZoneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderDialogTouchZoneSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the inflated ConstraintLayout, not the parent, reaches bind; when
    // attachToParent is true below, parent must be non-null.
    View root = inflater.inflate(R.layout.i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderDialogTouchZoneSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Lookups run in the order firstButton, secondButton, touchZonesView; for example, if only the
    // zones view is absent, both buttons resolve, then the break leaves id at R.id.t2, and that id
    // is reported.
    missingId: {
      id = R.id.v;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.G1;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.t2;
      TouchZonesSettingsView touchZonesView = ViewBindings.findChildViewById(rootView, id);
      if (touchZonesView == null) {
        break missingId;
      }

      // The root is cast only after the three lookups; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ReaderDialogTouchZoneSettingsBinding((ConstraintLayout) rootView, firstButton,
          secondButton, touchZonesView);
    }
    // Reached only through a break; getResourceName turns the stored id into a name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
