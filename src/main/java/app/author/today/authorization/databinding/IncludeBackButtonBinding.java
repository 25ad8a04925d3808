/*
 * Wraps a back-button view that is itself the include's root. bind checks it for null, casts it to
 * ImageView and stores the one view in both fields.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeBackButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView buttonGoBack;

  private IncludeBackButtonBinding(@NonNull ImageView rootView, @NonNull ImageView buttonGoBack) {
    this.rootView = rootView;
    this.buttonGoBack = buttonGoBack;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBackButtonBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check the binding would hold a null root
    // instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView buttonGoBack = (ImageView) rootView;

    return new IncludeBackButtonBinding((ImageView) rootView, buttonGoBack);
  }
}
