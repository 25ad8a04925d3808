/*
 * Wraps a layout whose root is itself a MaterialCheckBox, so the binding exposes only that root.
 * It offers two inflate forms and a bind that only checks for null and casts.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.widgets.R;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ViewSelectedSubgenreCheckboxBinding implements ViewBinding {
  @NonNull
  private final MaterialCheckBox rootView;

  private ViewSelectedSubgenreCheckboxBinding(@NonNull MaterialCheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedSubgenreCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates with no parent and no attachment. The root's layout parameters are
    // therefore not built against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedSubgenreCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here only while attachToParent is false, because addView is called on it
    // otherwise.
    View root = inflater.inflate(R.layout.u, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedSubgenreCheckboxBinding bind(@NonNull View rootView) {
    // There are no child lookups that would fail first, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialCheckBox throws ClassCastException.
    return new ViewSelectedSubgenreCheckboxBinding((MaterialCheckBox) rootView);
  }
}
