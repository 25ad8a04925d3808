/*
 * Inflates and binds the dialog_filter_by_mark layout: a ConstraintLayout root with a card, a
 * title and a RecyclerView list. inflate creates the tree, with or without a parent, and hands it
 * to bind. bind finds each child by id or throws, naming the first absent id.
 */
package app.author.today.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

public final class DialogFilterByMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView list;

  private DialogFilterByMarkBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView title, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterByMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout params derived from a parent and must
    // be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterByMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_filter_by_mark, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterByMarkBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The list uses the mark_list id; the card and title ids are shared with the form and genre
      // dialogs.
      id = R.id.mark_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new DialogFilterByMarkBinding((ConstraintLayout) rootView, card, title, list);
    }
    // getResourceName turns the failing id into its full package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
