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

/**
 * Binding for the sign-in form. Three buttons and two input pairs are required, and the ScrollView
 * root is also the container.
 */
public final class IncludeSigninBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button signinButton;

  @NonNull
  public final Button forgotButton;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextInputEditText loginInput;

  @NonNull
  public final TextInputLayout loginLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  private IncludeSigninBinding(@NonNull ScrollView rootView, @NonNull Button signinButton,
      @NonNull Button forgotButton, @NonNull Button registerButton, @NonNull ScrollView container,
      @NonNull TextInputEditText loginInput, @NonNull TextInputLayout loginLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout) {
    this.rootView = rootView;
    this.signinButton = signinButton;
    this.forgotButton = forgotButton;
    this.registerButton = registerButton;
    this.container = container;
    this.loginInput = loginInput;
    this.loginLayout = loginLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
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
      // Order matters only for which missing view gets reported first. The first absent id wins.
      id = R.id.c;
      Button signinButton = ViewBindings.findChildViewById(rootView, id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.g;
      Button forgotButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotButton == null) {
        break missingId;
      }

      id = R.id.i;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The root is cast partway through. A root that is not a ScrollView throws here, even if
      // later views are missing.
      ScrollView container = (ScrollView) rootView;

      // The login field reuses the input ids used for the email field in the restore form. Each
      // binding resolves them within its own root.
      id = R.id.D;
      TextInputEditText loginInput = ViewBindings.findChildViewById(rootView, id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.E;
      TextInputLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The password pair uses ids that the sign-up form uses for its confirmation pair.
      id = R.id.H;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.I;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      return new IncludeSigninBinding((ScrollView) rootView, signinButton, forgotButton,
          registerButton, container, loginInput, loginLayout, passwordInput, passwordLayout);
    }
    // Reached only through break missingId, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
