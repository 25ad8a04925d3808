/*
 * Binds a LinearLayoutCompat root that holds a message TextView and a MaterialButton, and exposes
 * the root itself again as contentLayout. bind resolves the two children by ID and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

import com.google.android.material.button.MaterialButton;

public final class ItemAfterPurchaseMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton actionButton;

  private ItemAfterPurchaseMessageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat contentLayout, @NonNull TextView messageText,
      @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAfterPurchaseMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLayout is the root itself, not a child, so it and getRoot return the same object. A
      // root of another type throws ClassCastException here, before any lookup.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      // id is set before each lookup so that a missing view is reported by name. For example, if
      // messageText is present and actionButton is absent, the message names R.id.F0.
      id = R.id.j;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.F0;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new ItemAfterPurchaseMessageBinding((LinearLayoutCompat) rootView, contentLayout,
          messageText, actionButton);
    }
    // getResourceName turns the recorded id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
