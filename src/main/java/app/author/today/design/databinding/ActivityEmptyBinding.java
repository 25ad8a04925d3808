/*
 * Binding with no views at all: getRoot returns null, so there is nothing to attach.
 */
package app.author.today.design.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityEmptyBinding implements ViewBinding {
  public ActivityEmptyBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
