/*
 * Binds the restore block's ScrollView root and the four required children beneath it: a button, a
 * message text, and an email field paired with its layout. bind looks them up in order and breaks
 * out of the labeled block at the first null, so one NullPointerException names that id. It stores
 * the root twice, as rootView and as container.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class IncludeRestoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextInputEditText textEmail;

  @NonNull
  public final TextInputLayout emailLayout;

  private IncludeRestoreBinding(@NonNull ScrollView rootView, @NonNull Button buttonSignUp,
      @NonNull TextView messageText, @NonNull ScrollView container,
      @NonNull TextInputEditText textEmail, @NonNull TextInputLayout emailLayout) {
    this.rootView = rootView;
    this.buttonSignUp = buttonSignUp;
    this.messageText = messageText;
    this.container = container;
    this.textEmail = textEmail;
    this.emailLayout = emailLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRestoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.h;
      // Uses the same id as the button lookups in FragmentWelcomeBinding and IncludeSignupBinding.
      // The search here starts from the root passed to this bind.
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.m;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is a ViewGroup but not a ScrollView fails with
      // ClassCastException before the email views are checked.
      ScrollView container = (ScrollView) rootView;

      id = R.id.D;
      // The email text and its layout are separate required views. Either one missing stops bind,
      // even when the other is present.
      TextInputEditText textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.E;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      return new IncludeRestoreBinding((ScrollView) rootView, buttonSignUp, messageText, container,
          textEmail, emailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
