/*
 * Binds a gallery section whose layout is inflated into a caller-given parent, making that parent
 * the root. It exposes a trailer title, a RecyclerView list, an illustrations title and a
 * FrameLayout container, all found by id in bind. inflate rejects a null parent, attaches the
 * layout to it and binds the parent. bind stops at the first missing child and throws a
 * NullPointerException naming its resource.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewGalleryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bookTrailerTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView illustrationsTitle;

  @NonNull
  public final FrameLayout container;

  private ViewGalleryBinding(@NonNull View rootView, @NonNull TextView bookTrailerTitle,
      @NonNull RecyclerView list, @NonNull TextView illustrationsTitle, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bookTrailerTitle = bookTrailerTitle;
    this.list = list;
    this.illustrationsTitle = illustrationsTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the new views to parent, which is why
    // bind runs on parent and the returned view is dropped.
    inflater.inflate(R.layout.l, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.e;
      TextView bookTrailerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTrailerTitle == null) {
        break missingId;
      }

      // A null here leaves the block with id set to this lookup, so the message names the list id
      // and not the trailer title checked before it.
      id = R.id.J;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.Q;
      TextView illustrationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (illustrationsTitle == null) {
        break missingId;
      }

      id = R.id.C0;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No cast is applied to the root, so any parent type passed to inflate is accepted as the
      // binding root.
      return new ViewGalleryBinding(rootView, bookTrailerTitle, list, illustrationsTitle, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
