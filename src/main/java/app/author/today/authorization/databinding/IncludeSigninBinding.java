/*
 * Binds the sign-in block's ScrollView root and seven required children: three buttons, plus an
 * email field and a password field, each with its TextInputLayout. bind looks them up in a fixed
 * order, storing each id before its lookup, and breaks out of the labeled block on the first null
 * so a single NullPointerException names that view. The root is cast to ScrollView for both
 * container and rootView.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class IncludeSigninBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonUsePasswordManager;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextInputEditText textInputEmail;

  @NonNull
  public final TextInputLayout textInputEmailLayout;

  @NonNull
  public final TextInputEditText textInputPassword;

  @NonNull
  public final TextInputLayout textInputPasswordLayout;

  private IncludeSigninBinding(@NonNull ScrollView rootView, @NonNull Button buttonForgotPassword,
      @NonNull Button buttonLogin, @NonNull Button buttonUsePasswordManager, @NonNull ScrollView container,
      @NonNull TextInputEditText textInputEmail, @NonNull TextInputLayout textInputEmailLayout,
      @NonNull TextInputEditText textInputPassword, @NonNull TextInputLayout textInputPasswordLayout) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonLogin = buttonLogin;
    this.buttonUsePasswordManager = buttonUsePasswordManager;
    this.container = container;
    this.textInputEmail = textInputEmail;
    this.textInputEmailLayout = textInputEmailLayout;
    this.textInputPassword = textInputPassword;
    this.textInputPasswordLayout = textInputPasswordLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSigninBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id changes with each required lookup. On a break it still holds the failed lookup's id,
      // which the message after the block reports.
      id = R.id.c;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.g;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.i;
      Button buttonUsePasswordManager = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsePasswordManager == null) {
        break missingId;
      }

      // The root cast sits after the button lookups. A missing button is reported before a wrong
      // root type, and a wrong root type before any missing text field.
      ScrollView container = (ScrollView) rootView;

      // The email and password ids are shared with IncludeSignupBinding, and the email ids also
      // with IncludeRestoreBinding. Each field's layout is looked up separately, so a field
      // present without its layout still stops bind.
      id = R.id.D;
      TextInputEditText textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.E;
      TextInputLayout textInputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmailLayout == null) {
        break missingId;
      }

      id = R.id.H;
      TextInputEditText textInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputPassword == null) {
        break missingId;
      }

      id = R.id.I;
      TextInputLayout textInputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputPasswordLayout == null) {
        break missingId;
      }

      // The two TextInputEditText values and the two TextInputLayout values share types, so
      // swapping arguments would compile but fill the wrong fields.
      return new IncludeSigninBinding((ScrollView) rootView, buttonForgotPassword, buttonLogin,
          buttonUsePasswordManager, container, textInputEmail, textInputEmailLayout, textInputPassword, textInputPasswordLayout);
    }
    // Example: if the password layout lookup returns null, id still holds R.id.I, and
    // getResourceName turns it into that resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
