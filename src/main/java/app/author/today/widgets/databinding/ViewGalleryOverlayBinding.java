/*
 * Binds a gallery overlay made of a text view and a MaterialButton in a LinearLayoutCompat root.
 * The one-argument inflate delegates to the three-argument one with no parent. That overload
 * inflates the layout resource, attaches it when asked and then calls bind. bind finds both
 * children by id and throws a NullPointerException naming the first one missing.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

import com.google.android.material.button.MaterialButton;

public final class ViewGalleryOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final MaterialButton button;

  private ViewGalleryOverlayBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView text, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.text = text;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the addView branch is skipped and the view gets
    // no parent layout params from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGalleryOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when parent is given. Attaching is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGalleryOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.p;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.c0;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayoutCompat or the cast
      // throws ClassCastException.
      return new ViewGalleryOverlayBinding((LinearLayoutCompat) rootView, text, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
