/*
 * Binds an already inflated view whose root is a RelativeLayout, finding a text view, an image
 * view and a MaterialButton by ID and failing fast when any is absent. Only bind creates
 * instances, so callers inflate the layout themselves first.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

import com.google.android.material.button.MaterialButton;

public final class ErrorCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * The same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  private ErrorCommonBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton button,
      @NonNull ImageView imageView, @NonNull TextView textView,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.textView = textView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorCommonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found, for
    // example R.id.p when the image view is absent.
    missingId: {
      id = R.id.n;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Cast after the first lookup succeeds; a root that is not a RelativeLayout throws
      // ClassCastException before R.id.p and R.id.o0 are checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.p;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.o0;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ErrorCommonBinding(relativeLayout, button, imageView, textView,
          relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
