/*
 * Wraps a single root view with no child lookups; its private constructor only stores the view
 * that getRoot returns.
 */
package app.author.today.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTtsSettingsSpinnerSelectedBinding implements ViewBinding {
  private ViewTtsSettingsSpinnerSelectedBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  private final View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
