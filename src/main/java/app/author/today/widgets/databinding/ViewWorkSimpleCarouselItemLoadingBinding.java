/*
 * Wraps a layout whose root is a FrameLayout holding one MaterialCardView and exposes both through
 * typed fields. The class has only bind, so callers inflate the view themselves.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

import com.google.android.material.card.MaterialCardView;

public final class ViewWorkSimpleCarouselItemLoadingBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final MaterialCardView workCard;

  private ViewWorkSimpleCarouselItemLoadingBinding(FrameLayout rootView,
      MaterialCardView workCard) {
    this.rootView = rootView;
    this.workCard = workCard;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewWorkSimpleCarouselItemLoadingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.H0;
      MaterialCardView workCard = ViewBindings.findChildViewById(rootView, id);
      if (workCard == null) {
        break missingId;
      }

      // The root is cast only after the card is found, so a missing card is reported first, and a
      // root that is not a FrameLayout throws ClassCastException here.
      return new ViewWorkSimpleCarouselItemLoadingBinding((FrameLayout) rootView, workCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
