/*
 * Binds a merge layout whose two children, a StateFrameLayout and a CommentsWebView, are added
 * straight into a caller's parent. inflate inflates into that parent and then binds the parent
 * itself. The binding's root is therefore the parent, not a view from the layout. bind can also be
 * called on a parent that already holds both children.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.book_page_impl.presentation.view.widgets.CommentsWebView;
import app.author.today.widgets.layout.StateFrameLayout;

public final class MergeCommentsWebviewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent received the merged children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CommentsWebView commentsWebView;

  @NonNull
  public final StateFrameLayout stateLayout;

  private MergeCommentsWebviewBinding(@NonNull View rootView,
      @NonNull CommentsWebView commentsWebView, @NonNull StateFrameLayout stateLayout) {
    this.rootView = rootView;
    this.commentsWebView = commentsWebView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The state layout is looked up before the web view, so if both are missing the message names
   * stateLayout.
   */
  @NonNull
  public static MergeCommentsWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stateLayout;
      StateFrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.commentsWebView;
      CommentsWebView commentsWebView = ViewBindings.findChildViewById(rootView, id);
      if (commentsWebView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so a root of any View type is accepted.
      return new MergeCommentsWebviewBinding(rootView, commentsWebView, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MergeCommentsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to receive its children, so a null parent is rejected up front
    // with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When parent is non-null, the two-argument inflate attaches the layout to it. This places the
    // merged children directly inside parent.
    inflater.inflate(R.layout.merge_comments_webview, parent);
    // Binding the parent finds the children that were just added to it.
    return bind(parent);
  }
}
