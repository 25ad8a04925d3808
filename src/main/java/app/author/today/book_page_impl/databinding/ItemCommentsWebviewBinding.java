/*
 * Binds a view whose root is itself a CommentsWebViewContainer and exposes it both through getRoot
 * and as commentsContainer, with no child lookups.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.author.today.book_page_impl.presentation.view.widgets.CommentsWebViewContainer;

public final class ItemCommentsWebviewBinding implements ViewBinding {
  @NonNull
  private final CommentsWebViewContainer rootView;

  @NonNull
  public final CommentsWebViewContainer commentsContainer;

  private ItemCommentsWebviewBinding(@NonNull CommentsWebViewContainer rootView,
      @NonNull CommentsWebViewContainer commentsContainer) {
    this.rootView = rootView;
    this.commentsContainer = commentsContainer;
  }

  @Override
  @NonNull
  public CommentsWebViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentsWebviewBinding bind(@NonNull View rootView) {
    // In Java, casting null succeeds, so without this check a null rootView would produce a
    // binding with null fields; the check throws instead, with rootView as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields reference the same object; a root of another type throws ClassCastException.
    CommentsWebViewContainer commentsContainer = (CommentsWebViewContainer) rootView;
    return new ItemCommentsWebviewBinding((CommentsWebViewContainer) rootView, commentsContainer);
  }
}
