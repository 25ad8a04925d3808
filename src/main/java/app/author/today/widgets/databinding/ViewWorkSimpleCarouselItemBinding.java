/*
 * Declares a ViewBinding that holds no views and whose getRoot throws
 * UnsupportedOperationException on every call.
 */
package app.author.today.widgets.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewWorkSimpleCarouselItemBinding implements ViewBinding {
  @Override
  public View getRoot() {
    throw new UnsupportedOperationException();
  }
}
