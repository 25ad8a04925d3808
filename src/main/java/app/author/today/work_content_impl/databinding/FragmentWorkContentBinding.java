/*
 * Gives typed access to the views of a layout whose root is a StateFrameLayout: three TextViews,
 * two ImageViews, a ShapeableImageView, a ConstraintLayout, a RecyclerView and a LinearLayout.
 * Both inflate overloads create the layout and pass the new root to bind. bind resolves each child
 * by id in a fixed order and throws on the first one it cannot find. The root is exposed twice,
 * through getRoot and through the stateLayout field, and both refer to the same object.
 */
package app.author.today.work_content_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.layout.StateFrameLayout;
import app.author.today.work_content_impl.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentWorkContentBinding implements ViewBinding {
  public final ConstraintLayout constraintContainer;

  public final TextView descriptionText;

  public final LinearLayout footerContainer;

  public final ImageView iconImage;

  public final ImageView coverImage;

  public final RecyclerView recyclerView;

  public final ShapeableImageView shapeImage;

  /**
   * This is the same object as the root, because bind assigns it by casting rootView rather than
   * by an id lookup.
   */
  public final StateFrameLayout stateLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  private final StateFrameLayout rootView;

  private FragmentWorkContentBinding(StateFrameLayout rootView,
      TextView titleText, ImageView coverImage,
      ShapeableImageView shapeImage, TextView subtitleText,
      TextView descriptionText, ConstraintLayout constraintContainer,
      RecyclerView recyclerView, StateFrameLayout stateLayout,
      ImageView iconImage, LinearLayout footerContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.shapeImage = shapeImage;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.constraintContainer = constraintContainer;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.iconImage = iconImage;
    this.footerContainer = footerContainer;
  }

  @Override
  public StateFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached until
   * the caller adds it.
   */
  public static FragmentWorkContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWorkContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which is what bind
    // needs. Attaching is done with addView instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWorkContentBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup, so the message
    // names the first missing view in the order below.
    missingId: {
      id = R.id.a;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.c;
      ShapeableImageView shapeImage = ViewBindings.findChildViewById(rootView, id);
      if (shapeImage == null) {
        break missingId;
      }

      id = R.id.d;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.g;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.h;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.j;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes after the RecyclerView lookup, so a missing earlier child is reported
      // before a root of the wrong type raises ClassCastException.
      StateFrameLayout stateLayout = (StateFrameLayout) rootView;

      id = R.id.k;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.l;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      return new FragmentWorkContentBinding((StateFrameLayout) rootView, titleText, coverImage,
          shapeImage, subtitleText, descriptionText, constraintContainer, recyclerView, stateLayout,
          iconImage, footerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
