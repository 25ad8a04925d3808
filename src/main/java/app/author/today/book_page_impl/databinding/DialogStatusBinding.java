/*
 * Binds a layout whose root is a LinearLayout holding five StatusButtonView children, and exposes
 * each button as a final field. inflate builds the view tree and passes the root to bind. bind
 * looks up the five children by ID in a fixed order and builds the binding only when it finds all
 * of them. The first missing child stops the lookup, and its resource name is reported in a
 * NullPointerException.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.status_button.StatusButtonView;

/**
 * The constructor is private, so instances come only from bind; each field is assigned once there.
 */
public final class DialogStatusBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusButtonView firstButton;

  @NonNull
  public final StatusButtonView secondButton;

  @NonNull
  public final StatusButtonView thirdButton;

  @NonNull
  public final StatusButtonView fourthButton;

  @NonNull
  public final StatusButtonView fifthButton;

  private DialogStatusBinding(@NonNull LinearLayout rootView,
      @NonNull StatusButtonView firstButton, @NonNull StatusButtonView secondButton,
      @NonNull StatusButtonView thirdButton, @NonNull StatusButtonView fourthButton,
      @NonNull StatusButtonView fifthButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, so a non-null parent's
   * layout params are applied and the view is added afterwards through addView. Passing
   * attachToParent true with a null parent throws NullPointerException at parent.addView.
   */
  @NonNull
  public static DialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so when a lookup returns null and breaks out of the
   * missingId block, id still names the view that was not found. For example, if the first two
   * buttons exist but the third does not, id holds R.id.c0 and the message names that resource.
   */
  @NonNull
  public static DialogStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.N;
      StatusButtonView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.Q;
      StatusButtonView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.c0;
      StatusButtonView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.B0;
      StatusButtonView fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.H0;
      StatusButtonView fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of any other type throws
      // ClassCastException here, after all five children were found.
      return new DialogStatusBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton);
    }
    // getResourceName yields the package:type/entry form of the ID, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
