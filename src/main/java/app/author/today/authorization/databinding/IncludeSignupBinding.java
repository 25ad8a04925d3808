package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the sign-up form. It has eleven required views, the ScrollView root counted twice as
 * rootView and container.
 */
public final class IncludeSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final MaterialCheckBox termsCheckBox;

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

  @NonNull
  public final TextInputEditText confirmInput;

  @NonNull
  public final TextInputLayout confirmLayout;

  @NonNull
  public final TextView termsText;

  private IncludeSignupBinding(@NonNull ScrollView rootView, @NonNull Button signupButton,
      @NonNull MaterialCheckBox termsCheckBox, @NonNull ScrollView container,
      @NonNull TextInputEditText loginInput, @NonNull TextInputLayout loginLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText confirmInput, @NonNull TextInputLayout confirmLayout,
      @NonNull TextView termsText) {
    this.rootView = rootView;
    this.signupButton = signupButton;
    this.termsCheckBox = termsCheckBox;
    this.container = container;
    this.loginInput = loginInput;
    this.loginLayout = loginLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.confirmInput = confirmInput;
    this.confirmLayout = confirmLayout;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSignupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id also appears in other forms. Lookups are scoped to this root.
      id = R.id.h;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.l;
      MaterialCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      // The cast happens before the text-field lookups. A root that is not a ScrollView fails
      // before those views are checked.
      ScrollView container = (ScrollView) rootView;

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

      // The password pair and the confirm pair below use distinct ids. Swapping them would
      // silently bind the wrong field.
      id = R.id.F;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.G;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.H;
      TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmInput == null) {
        break missingId;
      }

      id = R.id.I;
      TextInputLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      // The terms text is required too, so a layout without it cannot be bound.
      id = R.id.K;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      return new IncludeSignupBinding((ScrollView) rootView, signupButton, termsCheckBox, container,
          loginInput, loginLayout, passwordInput, passwordLayout, confirmInput, confirmLayout,
          termsText);
    }
    // Only reached on a missing required view; id identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
