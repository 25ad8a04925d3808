/*
 * Creates or wraps a view whose root is a TextInputLayout, exposing it as both getRoot and
 * content. The inflate overloads build the view from a layout resource and pass it to bind, which
 * null-checks and casts the root without any child lookups.
 */
package app.author.today.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.authorization.R;

import com.google.android.material.textfield.TextInputLayout;

public final class View2faEditBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout content;

  private View2faEditBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static View2faEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View2faEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so attachment happens only through the
    // addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View2faEditBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextInputLayout content = (TextInputLayout) rootView;

    return new View2faEditBinding((TextInputLayout) rootView, content);
  }
}
