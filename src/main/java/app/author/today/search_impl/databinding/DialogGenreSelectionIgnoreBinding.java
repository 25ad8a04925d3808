/*
 * Binds a layout with a LinearLayoutCompat root to two MaterialButtons, a TextView, two
 * LinearLayouts and a ScrollView found beneath it. Either inflate overload creates the view tree
 * and hands it to bind, and bind may also be called on a tree built elsewhere. Lookups run in a
 * fixed sequence and the first absent id ends the build with an exception, so no half-filled
 * binding is returned.
 */
package app.author.today.search_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_impl.R;

import com.google.android.material.button.MaterialButton;

public final class DialogGenreSelectionIgnoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ScrollView scrollView;

  private DialogGenreSelectionIgnoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull TextView textView, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.textView = textView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenreSelectionIgnoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenreSelectionIgnoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenreSelectionIgnoreBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was absent. For example, if R.id.q is absent, the block exits with id set to R.id.q, and the
    // lookups for R.id.t and R.id.z never run.
    int id;
    missingId: {
      id = R.id.c;
      // The generic result is cast to the declared type at this assignment, so a view of another
      // class carrying this id throws ClassCastException instead of reaching the break.
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.f;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.h;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.q;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.t;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.z;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new DialogGenreSelectionIgnoreBinding((LinearLayoutCompat) rootView, firstButton,
          secondButton, textView, firstLayout, secondLayout, scrollView);
    }
    // getResourceName turns the id left in id into its full package:type/entry name for the
    // message. The throw replaces any return value, so callers never receive a binding with a null
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
