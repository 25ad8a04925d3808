/*
 * Binds five MaterialButtons that R.layout.n places inside a parent the caller supplies. inflate
 * attaches the layout's views directly to parent and then binds parent, so getRoot returns that
 * caller-owned ViewGroup rather than a view created here. bind checks the five ids in order and
 * throws for the first one missing, so every button field is set on any returned binding.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.button.MaterialButton;

public final class ViewScreenOffTogglePanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton optionOneButton;

  @NonNull
  public final MaterialButton optionTwoButton;

  @NonNull
  public final MaterialButton optionThreeButton;

  @NonNull
  public final MaterialButton optionFourButton;

  @NonNull
  public final MaterialButton optionFiveButton;

  private ViewScreenOffTogglePanelBinding(@NonNull View rootView,
      @NonNull MaterialButton optionOneButton, @NonNull MaterialButton optionTwoButton,
      @NonNull MaterialButton optionThreeButton, @NonNull MaterialButton optionFourButton,
      @NonNull MaterialButton optionFiveButton) {
    this.rootView = rootView;
    this.optionOneButton = optionOneButton;
    this.optionTwoButton = optionTwoButton;
    this.optionThreeButton = optionThreeButton;
    this.optionFourButton = optionFourButton;
    this.optionFiveButton = optionFiveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenOffTogglePanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because attaching needs a parent, and bind then searches
    // inside it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.n, parent);
    // Binds parent rather than a fresh root, because the two-argument inflate has already added
    // the views to parent.
    return bind(parent);
  }

  @NonNull
  public static ViewScreenOffTogglePanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.G0;
      MaterialButton optionOneButton = ViewBindings.findChildViewById(rootView, id);
      if (optionOneButton == null) {
        break missingId;
      }

      id = R.id.H0;
      MaterialButton optionTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoButton == null) {
        break missingId;
      }

      id = R.id.I0;
      MaterialButton optionThreeButton = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeButton == null) {
        break missingId;
      }

      id = R.id.J0;
      MaterialButton optionFourButton = ViewBindings.findChildViewById(rootView, id);
      if (optionFourButton == null) {
        break missingId;
      }

      id = R.id.L1;
      MaterialButton optionFiveButton = ViewBindings.findChildViewById(rootView, id);
      if (optionFiveButton == null) {
        break missingId;
      }

      // rootView is kept as given with no cast, so any View containing the five ids can be bound.
      return new ViewScreenOffTogglePanelBinding(rootView, optionOneButton, optionTwoButton,
          optionThreeButton, optionFourButton, optionFiveButton);
    }
    // For example, if only R.id.L1 is absent, the first four lookups pass, id ends as R.id.L1, and
    // the exception message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
