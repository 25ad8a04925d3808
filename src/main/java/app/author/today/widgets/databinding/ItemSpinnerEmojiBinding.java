/*
 * Binds a spinner row laid out in a LinearLayout: bind looks up three children by id in a fixed
 * order and stores them with the root. If any lookup returns null, the labelled block is left
 * early and a NullPointerException names the resource id that failed, so only the first missing
 * view is reported. There is no inflate helper, so the caller supplies the inflated root.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

public final class ItemSpinnerEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final TextView title;

  private ItemSpinnerEmojiBinding(@NonNull LinearLayout rootView, @NonNull ImageView dropdownIcon,
      @NonNull EmojiView emojiView, @NonNull TextView title) {
    this.rootView = rootView;
    this.dropdownIcon = dropdownIcon;
    this.emojiView = emojiView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerEmojiBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that just failed, which the error path after the
    // block relies on.
    missingId: {
      id = R.id.s;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.t;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.x0;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; other root types throw ClassCastException
      // instead of the missing-view error.
      return new ItemSpinnerEmojiBinding((LinearLayout) rootView, dropdownIcon, emojiView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
