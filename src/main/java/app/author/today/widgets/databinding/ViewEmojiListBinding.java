/*
 * Binds an emoji list panel: a ConstraintLayout root with the current emoji, its title, a divider
 * and a grid of emojis. inflate builds the view from a layout resource without attaching it, adds
 * it to the parent when asked, and then calls bind. bind resolves the four children in a fixed
 * order. It returns a binding only when all four are present, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView;

import com.google.android.material.divider.MaterialDivider;

public final class ViewEmojiListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiView currentEmoji;

  @NonNull
  public final AppCompatTextView currentEmojiTitle;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final GridView emojisGrid;

  private ViewEmojiListBinding(@NonNull ConstraintLayout rootView, @NonNull EmojiView currentEmoji,
      @NonNull AppCompatTextView currentEmojiTitle, @NonNull MaterialDivider divider, @NonNull GridView emojisGrid) {
    this.rootView = rootView;
    this.currentEmoji = currentEmoji;
    this.currentEmojiTitle = currentEmojiTitle;
    this.divider = divider;
    this.emojisGrid = emojisGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmojiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the flag is false lets the inflater build layout params for that parent
    // without adding the view, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmojiListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error message: the first null among the four lookups is the one
      // reported.
      id = R.id.n;
      EmojiView currentEmoji = ViewBindings.findChildViewById(rootView, id);
      if (currentEmoji == null) {
        break missingId;
      }

      id = R.id.o;
      AppCompatTextView currentEmojiTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentEmojiTitle == null) {
        break missingId;
      }

      id = R.id.r;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.u;
      GridView emojisGrid = ViewBindings.findChildViewById(rootView, id);
      if (emojisGrid == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root type; another root type throws
      // ClassCastException here.
      return new ViewEmojiListBinding((ConstraintLayout) rootView, currentEmoji, currentEmojiTitle, divider, emojisGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
