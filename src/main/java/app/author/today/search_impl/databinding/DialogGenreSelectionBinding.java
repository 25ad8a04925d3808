/*
 * Binds a layout whose root is a ScrollView to a TextView and a RadioGroup found below it, and
 * exposes the root twice, through getRoot() and as scrollView. Both inflate overloads end in bind,
 * which can also be called on a view tree built elsewhere. bind looks the children up in a fixed
 * order and throws on the first one it cannot find, so a returned binding never holds a null view.
 */
package app.author.today.search_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_impl.R;

public final class DialogGenreSelectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  private DialogGenreSelectionBinding(@NonNull ScrollView rootView, @NonNull TextView textView,
      @NonNull RadioGroup radioGroup, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.textView = textView;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenreSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root rather than the parent,
    // while the parent still supplies layout params. Attaching is done by hand, and that branch
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenreSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.h;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.p;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's reference comes from a cast.
      // A root that is not a ScrollView throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      return new DialogGenreSelectionBinding((ScrollView) rootView, textView, radioGroup,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
