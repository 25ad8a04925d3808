/*
 * Binds the offline error page, a NestedScrollView with an image, title and message texts,
 * buttons, a card, a list and a footer. bind checks children in a fixed order and stops at the
 * first one missing, throwing a NullPointerException that names it. The primary and tertiary
 * buttons are the exception: they are looked up without a check and may be null. The inflate
 * overloads create the layout and pass it through the same bind. This binding is also built by the
 * web view screen's binding for its included page.
 */
package app.author.today.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.webview.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class IncludeOfflineErrorPageBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final MaterialCardView cardView;

  public final NestedScrollView contentScrollView;

  public final ImageView imageView;

  /**
   * Null when the layout has no primary button, since bind does not require it; check before use.
   */
  public final MaterialButton primaryButton;

  public final TextView messageText;

  public final TextView titleText;

  public final RecyclerView recyclerView;

  public final MaterialButton secondaryButton;

  /**
   * Null when the layout has no tertiary button, since bind does not require it; check before use.
   */
  public final MaterialButton tertiaryButton;

  public final TextView footerText;

  public final View footerView;

  /**
   * The parameters come in a different order from the fields, so each is assigned by name rather
   * than by position.
   */
  private IncludeOfflineErrorPageBinding(NestedScrollView rootView,
      ImageView imageView, TextView titleText, TextView messageText,
      NestedScrollView contentScrollView, MaterialButton primaryButton,
      MaterialButton secondaryButton, MaterialCardView cardView,
      RecyclerView recyclerView, MaterialButton tertiaryButton,
      TextView footerText, View footerView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentScrollView = contentScrollView;
    this.imageView = imageView;
    this.primaryButton = primaryButton;
    this.messageText = messageText;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.footerText = footerText;
    this.footerView = footerView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static IncludeOfflineErrorPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeOfflineErrorPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root suitable layout params without attaching
    // it. Attachment happens only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.include_offline_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludeOfflineErrorPageBinding bind(View rootView) {
    // When a view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The content scroll view is the root itself, not a child, so contentScrollView and getRoot
      // return the same object. The cast throws ClassCastException if the root is not a
      // NestedScrollView, after the first three views were already found.
      NestedScrollView contentScrollView = (NestedScrollView) rootView;

      // May be absent; not checked.
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.primary_button);

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // May be absent; not checked.
      MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, R.id.tertiary_button);

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footer_view;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new IncludeOfflineErrorPageBinding((NestedScrollView) rootView, imageView, titleText,
          messageText, contentScrollView, primaryButton, secondaryButton, cardView, recyclerView,
          tertiaryButton, footerText, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
