/*
 * Binds a LinearLayoutCompat row holding a TextView and an EmojiView; bind looks up the text
 * first, then the emoji, and the first one not found ends the lookup with a NullPointerException
 * naming its ID.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

public final class ItemLibraryFilterMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView markText;

  @NonNull
  public final EmojiView markEmoji;

  private ItemLibraryFilterMarkBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView markText, @NonNull EmojiView markEmoji) {
    this.rootView = rootView;
    this.markText = markText;
    this.markEmoji = markEmoji;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryFilterMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same ID is also looked up by other bindings in this package; each lookup is limited to
      // the given root, so reuse across layouts does not clash.
      id = R.id.N;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.V;
      EmojiView markEmoji = ViewBindings.findChildViewById(rootView, id);
      if (markEmoji == null) {
        break missingId;
      }

      // Both children are known to be non-null here, matching the NonNull constructor parameters;
      // the root cast comes last, after both lookups.
      return new ItemLibraryFilterMarkBinding((LinearLayoutCompat) rootView, markText, markEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
