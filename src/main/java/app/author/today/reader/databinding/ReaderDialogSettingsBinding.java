/*
 * Binds a FrameLayout-rooted layout that holds two included sub-layouts, exposing each as its own
 * nested binding rather than as raw views. bind finds each include's root by id, passes it to that
 * binding's own bind, and only then builds this binding; inflate inflates the layout and routes
 * its root through the same bind.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

public final class ReaderDialogSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding object, not a view; the views inside that include are reached through
   * its fields.
   */
  @NonNull
  public final IncludeReaderDialogSettingsExtendedBinding extendedSettings;

  @NonNull
  public final IncludeReaderDialogSettingsSimpleBinding simpleSettings;

  private ReaderDialogSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeReaderDialogSettingsExtendedBinding extendedSettings,
      @NonNull IncludeReaderDialogSettingsSimpleBinding simpleSettings) {
    this.rootView = rootView;
    this.extendedSettings = extendedSettings;
    this.simpleSettings = simpleSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderDialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderDialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so that bind receives the inflated FrameLayout and not the parent
    // that LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderDialogSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.e0;
      View extendedSettings = ViewBindings.findChildViewById(rootView, id);
      if (extendedSettings == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, so any exception from the nested bind
      // propagates before R.id.X1 is looked up.
      IncludeReaderDialogSettingsExtendedBinding binding_extendedSettings = IncludeReaderDialogSettingsExtendedBinding.bind(extendedSettings);

      id = R.id.X1;
      View simpleSettings = ViewBindings.findChildViewById(rootView, id);
      if (simpleSettings == null) {
        break missingId;
      }
      IncludeReaderDialogSettingsSimpleBinding binding_simpleSettings = IncludeReaderDialogSettingsSimpleBinding.bind(simpleSettings);

      // The root is cast only after both includes are bound; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ReaderDialogSettingsBinding((FrameLayout) rootView, binding_extendedSettings,
          binding_simpleSettings);
    }
    // Reached only through a break; id holds R.id.e0 or R.id.X1, whichever lookup found nothing,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
