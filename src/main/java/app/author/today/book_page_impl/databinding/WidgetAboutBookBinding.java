/*
 * Binds the views of a layout whose root is a ConstraintLayout to typed final fields, so callers
 * reach the pager, text view, divider and tab strip without repeated lookups. The static bind
 * method is the only way to get an instance. It resolves each child by id in a fixed order, and
 * the first one that is absent stops the search and becomes a NullPointerException naming that
 * id's resource. The root itself is not looked up: it is cast and stored twice, as rootView and as
 * contentLayout.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.author.today.book_page_impl.R;

import com.google.android.material.tabs.TabLayout;

public final class WidgetAboutBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind casts the root view into both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabs;

  private WidgetAboutBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ViewPager2 pager,
      @NonNull TextView aboutText, @NonNull View divider, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.aboutText = aboutText;
    this.divider = divider;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAboutBookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of this block with its id still set.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails here with
      // ClassCastException and no id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.a;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.k;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.p;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.R0;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new WidgetAboutBookBinding((ConstraintLayout) rootView, contentLayout, pager,
          aboutText, divider, tabs);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and only
    // the first absent id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
