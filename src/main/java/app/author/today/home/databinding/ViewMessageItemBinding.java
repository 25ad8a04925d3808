/*
 * Binds a message card whose root is a MessageWithIconDecoration. bind finds five children by id
 * in this order: the card, a message icon, a title, an action icon and the message text. It either
 * returns a binding with all five set or throws, naming the first id that is absent.
 */
package app.author.today.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.home.R;
import app.author.today.widgets.decorations.MessageWithIconDecoration;

import com.google.android.material.card.MaterialCardView;

public final class ViewMessageItemBinding implements ViewBinding {
  @NonNull
  private final MessageWithIconDecoration rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView actionIcon;

  /**
   * Looked up by the generic text id, not by a message id.
   */
  @NonNull
  public final TextView message;

  private ViewMessageItemBinding(@NonNull MessageWithIconDecoration rootView,
      @NonNull MaterialCardView card, @NonNull AppCompatImageView icon, @NonNull TextView title,
      @NonNull AppCompatImageView actionIcon, @NonNull TextView message) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.title = title;
    this.actionIcon = actionIcon;
    this.message = message;
  }

  @Override
  @NonNull
  public MessageWithIconDecoration getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.message_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The message body uses the text id, which the open-action and carousel bindings also use
      // for their own text views. The search is limited to this root, so those layouts do not
      // clash.
      id = R.id.text;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root of the wrong class throws
      // ClassCastException only when all five ids are present.
      return new ViewMessageItemBinding((MessageWithIconDecoration) rootView, card, icon, title,
          actionIcon, message);
    }
    // getResourceName gives the full package:id/name form; for an id unknown to the resources it
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
