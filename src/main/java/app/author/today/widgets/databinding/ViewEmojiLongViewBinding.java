/*
 * Binds a layout that is inflated straight into an existing parent, so the parent itself becomes
 * the binding's root. inflate requires a non-null parent, inflates the layout resource attached to
 * it, and then runs bind on the parent. bind finds the empty-state text, the image and the
 * recycler among the parent's children. It keeps the root as a plain View and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.app.author.today.widgets.recycler.UnClickableRecycler;

public final class ViewEmojiLongViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final UnClickableRecycler recycler;

  private ViewEmojiLongViewBinding(@NonNull View rootView, @NonNull AppCompatTextView emptyText,
      @NonNull AppCompatImageView image, @NonNull UnClickableRecycler recycler) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.image = image;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmojiLongViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the inflated views are attached to parent and then looked up from
    // it; without a parent there is nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the new views to parent. The
    // returned view is not kept, since bind searches parent directly.
    inflater.inflate(R.layout.i, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEmojiLongViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.N;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.i0;
      UnClickableRecycler recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // rootView is stored uncast, so getRoot returns whatever view bind was given; after inflate,
      // that is the parent.
      return new ViewEmojiLongViewBinding(rootView, emptyText, image, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
