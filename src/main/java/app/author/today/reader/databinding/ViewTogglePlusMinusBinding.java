/*
 * Binds two MaterialButtons that R.layout.p adds to a caller-supplied parent. inflate attaches the
 * views to parent and binds parent itself, so getRoot returns that parent; bind can also be called
 * on any view that already contains both ids.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.button.MaterialButton;

public final class ViewTogglePlusMinusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton decreaseButton;

  @NonNull
  public final MaterialButton increaseButton;

  private ViewTogglePlusMinusBinding(@NonNull View rootView,
      @NonNull MaterialButton decreaseButton, @NonNull MaterialButton increaseButton) {
    this.rootView = rootView;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTogglePlusMinusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected early because the views are attached to parent and parent is then searched by bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.p, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTogglePlusMinusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.t0;
      MaterialButton decreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.E1;
      MaterialButton increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      // Reached only if both lookups succeed; if R.id.t0 is missing, the block exits before
      // R.id.E1 is ever looked up.
      return new ViewTogglePlusMinusBinding(rootView, decreaseButton, increaseButton);
    }
    // The numeric id is turned into its resource name so the failure says which button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
