/*
 * Binds a LinearLayout-rooted block with two texts: a price value and its title. inflate creates
 * the layout and passes the root to bind. bind looks up the price first, then the title, and
 * reports the first absent one by resource name.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceTitle;

  private ViewPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView price,
      @NonNull TextView priceTitle) {
    this.rootView = rootView;
    this.price = price;
    this.priceTitle = priceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root, not the parent, because attachment is handled separately
    // below.
    View root = inflater.inflate(R.layout.r, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.d0;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.f0;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException after both texts
      // were found.
      return new ViewPriceBinding((LinearLayout) rootView, price, priceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
