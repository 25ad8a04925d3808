/*
 * Wraps a layout whose root is itself an EmojiView, so the binding's root and its emojiView field
 * are the same object. inflate builds the view from a layout resource and hands it to bind, which
 * only null-checks and casts.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.widgets.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

public final class ItemEmojiLongViewBinding implements ViewBinding {
  @NonNull
  private final EmojiView rootView;

  @NonNull
  public final EmojiView emojiView;

  private ItemEmojiLongViewBinding(@NonNull EmojiView rootView, @NonNull EmojiView emojiView) {
    this.rootView = rootView;
    this.emojiView = emojiView;
  }

  @Override
  @NonNull
  public EmojiView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiLongViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params. The view is
    // attached afterwards only when asked, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiLongViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an EmojiView throws ClassCastException here.
    EmojiView emojiView = (EmojiView) rootView;

    return new ItemEmojiLongViewBinding((EmojiView) rootView, emojiView);
  }
}
