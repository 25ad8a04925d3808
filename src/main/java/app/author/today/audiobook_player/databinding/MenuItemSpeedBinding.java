/*
 * Gives typed access to the menu_item_speed layout: a LinearLayout root, a text view and a
 * divider. Both inflate paths end in bind, which requires both ids below the root and throws
 * naming the first one absent.
 */
package app.author.today.audiobook_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.audiobook_player.R;

/**
 * View binding for layout menu_item_speed.
 */
public final class MenuItemSpeedBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView speedText;

  public final android.view.View divider;

  private MenuItemSpeedBinding(android.widget.LinearLayout rootView, android.widget.TextView speedText, android.view.View divider) {
    this.rootView = rootView;
    this.speedText = speedText;
    this.divider = divider;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static MenuItemSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only; attaching is done by addView, so attachToParent true needs
   * a non-null parent.
   */
  public static MenuItemSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuItemSpeedBinding bind(View rootView) {
    int id;
    missingId: {
      // Looked up before divider, so with both missing the message names speedText.
      id = R.id.speedText;
      android.widget.TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }
      id = R.id.divider;
      // Typed as plain View, so any widget class under this id is accepted.
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only after both children are found.
      return new MenuItemSpeedBinding((android.widget.LinearLayout) rootView, speedText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
