/*
 * Holds only a root view with no child views bound; getRoot returns it, and the private
 * constructor has no factory here.
 */
package app.author.today.widgets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSimpleErrorBinding implements ViewBinding {
  private final View rootView;

  private LayoutSimpleErrorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
