/*
 * Binds the sign-up block's ScrollView root and its nine required children: a button, an agreement
 * checkbox, a terms text, and the email, Fio and password fields, each paired with a
 * TextInputLayout. bind checks them one at a time in a fixed order. The first lookup that returns
 * null breaks out of the labeled block, and the id stored just before it becomes part of the
 * NullPointerException message. The root, cast to ScrollView, fills both rootView and container.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class IncludeSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final MaterialCheckBox checkboxAgreement;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextInputEditText textInputEmail;

  @NonNull
  public final TextInputLayout textInputEmailLayout;

  @NonNull
  public final TextInputEditText textInputFio;

  @NonNull
  public final TextInputLayout textInputFioLayout;

  @NonNull
  public final TextInputEditText textInputPassword;

  @NonNull
  public final TextInputLayout textInputPasswordLayout;

  @NonNull
  public final TextView termsText;

  private IncludeSignupBinding(@NonNull ScrollView rootView, @NonNull Button buttonSignUp,
      @NonNull MaterialCheckBox checkboxAgreement, @NonNull ScrollView container,
      @NonNull TextInputEditText textInputEmail, @NonNull TextInputLayout textInputEmailLayout,
      @NonNull TextInputEditText textInputFio, @NonNull TextInputLayout textInputFioLayout,
      @NonNull TextInputEditText textInputPassword, @NonNull TextInputLayout textInputPasswordLayout,
      @NonNull TextView termsText) {
    this.rootView = rootView;
    this.buttonSignUp = buttonSignUp;
    this.checkboxAgreement = checkboxAgreement;
    this.container = container;
    this.textInputEmail = textInputEmail;
    this.textInputEmailLayout = textInputEmailLayout;
    this.textInputFio = textInputFio;
    this.textInputFioLayout = textInputFioLayout;
    this.textInputPassword = textInputPassword;
    this.textInputPasswordLayout = textInputPasswordLayout;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSignupBinding bind(@NonNull View rootView) {
    // Every required lookup overwrites it first, so it always matches the most recent lookup when
    // control leaves the block.
    int id;
    missingId: {
      id = R.id.h;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.l;
      // The inferred type here is MaterialCheckBox, so a view of another class under this id fails
      // with ClassCastException on this line.
      MaterialCheckBox checkboxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      // The root is cast here, between lookups. This requires a ScrollView root, although the
      // lookups themselves only need the root to be a ViewGroup.
      ScrollView container = (ScrollView) rootView;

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

      // The Fio pair is checked after the email pair and before the password pair. This order
      // decides which view is reported when several are absent.
      id = R.id.F;
      TextInputEditText textInputFio = ViewBindings.findChildViewById(rootView, id);
      if (textInputFio == null) {
        break missingId;
      }

      id = R.id.G;
      TextInputLayout textInputFioLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputFioLayout == null) {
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

      id = R.id.K;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // Three TextInputEditText and three TextInputLayout values sit in alternating positions, so
      // a swap still compiles but fills the wrong fields.
      return new IncludeSignupBinding((ScrollView) rootView, buttonSignUp, checkboxAgreement, container,
          textInputEmail, textInputEmailLayout, textInputFio, textInputFioLayout, textInputPassword, textInputPasswordLayout,
          termsText);
    }
    // Example: if both the checkbox and the terms text are absent, the break after the checkbox
    // lookup fires first. id holds R.id.l, and only that view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
