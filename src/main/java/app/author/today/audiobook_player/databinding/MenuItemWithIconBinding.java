/*
 * Gives typed access to the menu_item_with_icon layout, whose LinearLayout root is exposed both by
 * getRoot() and as container. bind casts the root first, then requires iconView, titleView and
 * divider below it in that order. It throws with the name of the first one absent, and both
 * inflate overloads end there.
 */
package app.author.today.audiobook_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.audiobook_player.R;

/**
 * View binding for layout menu_item_with_icon.
 */
public final class MenuItemWithIconBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  /**
   * Always the same object as rootView, since bind takes both from the view it is given.
   */
  public final android.widget.LinearLayout container;

  public final android.widget.ImageView iconView;

  public final android.widget.TextView titleView;

  public final android.view.View divider;

  private MenuItemWithIconBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout container, android.widget.ImageView iconView, android.widget.TextView titleView, android.view.View divider) {
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
    this.titleView = titleView;
    this.divider = divider;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static MenuItemWithIconBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; with attachToParent true, addView runs on parent, which must then
   * be non-null.
   */
  public static MenuItemWithIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuItemWithIconBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is cast, not searched by id, so a root of another class throws ClassCastException
      // before any child is looked up.
      android.widget.LinearLayout container = (android.widget.LinearLayout) rootView;
      id = R.id.iconView;
      android.widget.ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.divider;
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      return new MenuItemWithIconBinding((android.widget.LinearLayout) rootView, container, iconView, titleView, divider);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
