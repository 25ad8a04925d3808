/*
 * Binds an emoji view made of an image and a text emoji that are inflated directly into a parent
 * view. inflate demands a parent, attaches the layout to it and binds the parent, so getRoot
 * returns that parent. bind fails with a NullPointerException naming the first of the two ids not
 * found.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewEmojiViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textEmoji;

  private ViewEmojiViewBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull TextView textEmoji) {
    this.rootView = rootView;
    this.image = image;
    this.textEmoji = textEmoji;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmojiViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the layout is attached to parent during inflation, bind searches parent rather than
    // the returned view to find both children.
    inflater.inflate(R.layout.j, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEmojiViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.R;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.w0;
      TextView textEmoji = ViewBindings.findChildViewById(rootView, id);
      if (textEmoji == null) {
        break missingId;
      }

      // Both children exist at this point; the root is kept without a cast.
      return new ViewEmojiViewBinding(rootView, image, textEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
