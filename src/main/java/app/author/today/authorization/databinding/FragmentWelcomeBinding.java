/*
 * Binds the welcome screen's view tree, in which every looked-up child is required and no field is
 * nullable. bind looks up seventeen children beneath the root in a fixed order, writing each id
 * into id first. At the first null it breaks out of the labeled block, so one throw reports that
 * child. The back-button include is wrapped by IncludeBackButtonBinding.bind. The root is cast to
 * StateLinearLayout and serves as both getRoot and container.
 */
package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton buttonFacebook;

  @NonNull
  public final IncludeBackButtonBinding buttonGoBackInclude;

  @NonNull
  public final ImageButton buttonGoogle;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final ImageButton buttonVk;

  @NonNull
  public final ImageButton buttonYandex;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final View leftWhiteLine;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View rightWhiteLine;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView textOrUseThis;

  @NonNull
  public final StateLinearLayout container;

  private FragmentWelcomeBinding(@NonNull StateLinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton buttonFacebook,
      @NonNull IncludeBackButtonBinding buttonGoBackInclude, @NonNull ImageButton buttonGoogle,
      @NonNull LinearLayout buttonRow, @NonNull Button buttonLogin,
      @NonNull Button buttonSignUp, @NonNull ImageButton buttonVk,
      @NonNull ImageButton buttonYandex, @NonNull ImageView logoImage,
      @NonNull ImageView backgroundImage, @NonNull View leftWhiteLine, @NonNull LinearLayout footerLayout,
      @NonNull View rightWhiteLine, @NonNull ScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView textOrUseThis, @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.buttonFacebook = buttonFacebook;
    this.buttonGoBackInclude = buttonGoBackInclude;
    this.buttonGoogle = buttonGoogle;
    this.buttonRow = buttonRow;
    this.buttonLogin = buttonLogin;
    this.buttonSignUp = buttonSignUp;
    this.buttonVk = buttonVk;
    this.buttonYandex = buttonYandex;
    this.logoImage = logoImage;
    this.backgroundImage = backgroundImage;
    this.leftWhiteLine = leftWhiteLine;
    this.footerLayout = footerLayout;
    this.rightWhiteLine = rightWhiteLine;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.textOrUseThis = textOrUseThis;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Rewritten before each lookup, so after a break it still holds the id whose view was null.
    int id;
    missingId: {
      id = R.id.a;
      // findChildViewById returns a generic type inferred from this variable. A child of a
      // different class therefore fails with ClassCastException on this line rather than at a
      // later use.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.b;
      ImageButton buttonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebook == null) {
        break missingId;
      }

      id = R.id.d;
      // Looked up as a plain View because IncludeBackButtonBinding.bind casts the include to
      // ImageView itself.
      View buttonGoBackInclude = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoBackInclude == null) {
        break missingId;
      }
      // The include is bound right after its null check and before the remaining lookups. A wrong
      // view type here stops bind even when the later views are fine.
      IncludeBackButtonBinding binding_backButton = IncludeBackButtonBinding.bind(buttonGoBackInclude);

      id = R.id.e;
      ImageButton buttonGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoogle == null) {
        break missingId;
      }

      id = R.id.f;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.g;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.h;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.j;
      ImageButton buttonVk = ViewBindings.findChildViewById(rootView, id);
      if (buttonVk == null) {
        break missingId;
      }

      id = R.id.k;
      ImageButton buttonYandex = ViewBindings.findChildViewById(rootView, id);
      if (buttonYandex == null) {
        break missingId;
      }

      id = R.id.t;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.u;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.v;
      // Typed as plain View, so any widget class under this id is accepted.
      View leftWhiteLine = ViewBindings.findChildViewById(rootView, id);
      if (leftWhiteLine == null) {
        break missingId;
      }

      id = R.id.w;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.y;
      View rightWhiteLine = ViewBindings.findChildViewById(rootView, id);
      if (rightWhiteLine == null) {
        break missingId;
      }

      id = R.id.z;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.C;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This is the last required lookup. Getting past its check means all seventeen views were
      // found.
      id = R.id.J;
      TextView textOrUseThis = ViewBindings.findChildViewById(rootView, id);
      if (textOrUseThis == null) {
        break missingId;
      }

      // container is the root itself, cast to StateLinearLayout, so getRoot and container return
      // one object.
      StateLinearLayout container = (StateLinearLayout) rootView;

      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // such as the four ImageButtons and the two TextViews, so a swap would still compile but
      // fill the wrong fields.
      return new FragmentWelcomeBinding((StateLinearLayout) rootView, contentLayout, buttonFacebook,
          binding_backButton, buttonGoogle, buttonRow, buttonLogin, buttonSignUp, buttonVk,
          buttonYandex, logoImage, backgroundImage, leftWhiteLine, footerLayout, rightWhiteLine, scrollView,
          titleText, textOrUseThis, container);
    }
    // Only the first missing view is reported. For example, if both the buttonVk and titleText
    // lookups return null, the break after the buttonVk lookup fires first. id still holds R.id.j,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
