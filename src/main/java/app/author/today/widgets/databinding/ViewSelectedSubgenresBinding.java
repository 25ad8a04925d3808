/*
 * Binds a NestedScrollView-rooted panel holding a close button, a main-genre checkbox, a reset
 * button and a LinearLayoutCompat container for subgenres. It has two inflate forms. Both lead to
 * bind, which looks up the four children in order and reports the first absent one by resource
 * name. Callers then hold every child through final fields and reach the scroll view through
 * getRoot.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ViewSelectedSubgenresBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final MaterialCheckBox mainGenre;

  @NonNull
  public final AppCompatImageButton reset;

  @NonNull
  public final LinearLayoutCompat subgenres;

  private ViewSelectedSubgenresBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull MaterialCheckBox mainGenre,
      @NonNull AppCompatImageButton reset, @NonNull LinearLayoutCompat subgenres) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.mainGenre = mainGenre;
    this.reset = reset;
    this.subgenres = subgenres;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedSubgenresBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the panel is created detached and must be
    // added to the hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedSubgenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent, since attachment happens separately below.
    View root = inflater.inflate(R.layout.v, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedSubgenresBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.k;
      // The close button is looked up first. If it is absent, no later child is checked and its ID
      // alone appears in the message.
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialCheckBox mainGenre = ViewBindings.findChildViewById(rootView, id);
      if (mainGenre == null) {
        break missingId;
      }

      id = R.id.j0;
      AppCompatImageButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.v0;
      LinearLayoutCompat subgenres = ViewBindings.findChildViewById(rootView, id);
      if (subgenres == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, and the cast runs only after all four children were
      // found.
      return new ViewSelectedSubgenresBinding((NestedScrollView) rootView, closeButton, mainGenre,
          reset, subgenres);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
