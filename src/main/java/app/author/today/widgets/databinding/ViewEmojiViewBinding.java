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

/**
 * The layout is inflated directly into a parent, which becomes the binding's root.
 */
public final class ViewEmojiViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ViewEmojiViewBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmojiViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required here, since the children are added into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // After inflating into parent, binding runs on parent, so icon and label are looked up in
    // parent's subtree.
    inflater.inflate(R.layout.j, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEmojiViewBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view that was not found.
    missingId: {
      id = R.id.R;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.w0;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewEmojiViewBinding(rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
