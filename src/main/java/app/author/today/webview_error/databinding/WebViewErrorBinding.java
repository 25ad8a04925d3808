/*
 * Wraps the inflated error layout, whose root is a LinearLayout. No child views are looked up, so
 * binding cannot fail for a missing view, only for a null or wrongly typed root.
 */
package app.author.today.webview_error.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.webview_error.R;

/**
 * Binds the root of the screen shown when the system WebView is missing.
 */
public final class WebViewErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WebViewErrorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewErrorBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is rejected here with a named
    // NullPointerException instead of failing later at the cast or in getRoot callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new WebViewErrorBinding((LinearLayout) rootView);
  }
}
