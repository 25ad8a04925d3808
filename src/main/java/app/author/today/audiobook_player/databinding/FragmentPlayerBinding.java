/*
 * Holds typed references to the views of layout R.layout.a: a StateFrameLayout root, a nested
 * IncludePlayerBinding and a ProgressBar. Both inflate overloads end in bind. bind looks up each
 * required child by id and hands the player subtree to IncludePlayerBinding.bind. It throws if an
 * id is absent, so the player and loading fields are never null.
 */
package app.author.today.audiobook_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.audiobook_player.R;

/**
 * View binding for layout a.
 */
public final class FragmentPlayerBinding implements ViewBinding {
  private final app.author.today.widgets.layout.StateFrameLayout rootView;

  public final IncludePlayerBinding player;

  public final android.widget.ProgressBar loading;

  private FragmentPlayerBinding(app.author.today.widgets.layout.StateFrameLayout rootView, IncludePlayerBinding player, android.widget.ProgressBar loading) {
    this.rootView = rootView;
    this.player = player;
    this.loading = loading;
  }

  @Override
  public app.author.today.widgets.layout.StateFrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and attaching is a separate addView,
   * so attachToParent true needs a non-null parent.
   */
  public static FragmentPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPlayerBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view; with both
    // player and loading absent, the message names player.
    missingId: {
      id = R.id.player;
      View playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      // A view missing inside the player subtree throws from this nested bind, before loading is
      // looked up.
      IncludePlayerBinding player = IncludePlayerBinding.bind(playerView);
      id = R.id.loading;
      android.widget.ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      return new FragmentPlayerBinding((app.author.today.widgets.layout.StateFrameLayout) rootView, player, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
