/*
 * Binds a filter button: a ConstraintLayout root with six children, among them two text views, a
 * barrier, a divider typed as plain View, a title and an error text. inflate creates the root from
 * a layout resource, attaches it only on request, and hands it to bind. bind fetches the children
 * one at a time in declaration order. It either builds the binding with all six or throws a
 * NullPointerException for the first id that returns null, so callers never get a partly filled
 * binding.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewFilterButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView errorText;

  private ViewFilterButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView first,
      @NonNull TextView additionalText, @NonNull Barrier barrier, @NonNull View divider,
      @NonNull AppCompatTextView title, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.first = first;
    this.additionalText = additionalText;
    this.barrier = barrier;
    this.divider = divider;
    this.title = title;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterButtonBinding bind(@NonNull View rootView) {
    // Shared across every lookup: each step overwrites it, so after a break it names exactly the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.a;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.b;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.d;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.r;
      // Typed as View, so the divider can be any view class in the layout and no narrower type is
      // required.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.A;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.x0;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // For example, if the first five lookups succeed and the last returns null, control jumps
      // past this return and the message names the R.id.x0 resource.
      return new ViewFilterButtonBinding((ConstraintLayout) rootView, first, additionalText, barrier,
          divider, title, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
