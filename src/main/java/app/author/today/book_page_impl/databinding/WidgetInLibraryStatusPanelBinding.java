/*
 * Binds three MaterialButtons and an EmojiView found under a LinearLayoutCompat root to public
 * final fields. The static bind method is the only way to construct it. It resolves the four
 * children by id in a fixed order and throws a NullPointerException naming the resource of the
 * first id it cannot find. It casts the root to LinearLayoutCompat only when all four are present.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

import com.google.android.material.button.MaterialButton;

public final class WidgetInLibraryStatusPanelBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as LinearLayoutCompat rather than the plain
   * View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final EmojiView emojiView;

  private WidgetInLibraryStatusPanelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull MaterialButton thirdButton, @NonNull EmojiView emojiView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.emojiView = emojiView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInLibraryStatusPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of this block with its id still set.
    int id;
    missingId: {
      id = R.id.t;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.B;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.D;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.w0;
      // Looked up last, so when a button is also missing, the error names that button rather than
      // this view.
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      return new WidgetInLibraryStatusPanelBinding((LinearLayoutCompat) rootView, firstButton,
          secondButton, thirdButton, emojiView);
    }
    // Resources.getResourceName throws NotFoundException if the id has no entry, and that
    // exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
