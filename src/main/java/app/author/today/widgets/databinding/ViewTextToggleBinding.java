/*
 * getRoot returns the public tabLayout field as callers assign it, so it is null until that field
 * is set.
 */
package app.author.today.widgets.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.author.today.widgets.text_toggle.TextToggleTabLayout;

public final class ViewTextToggleBinding implements ViewBinding {
  public TextToggleTabLayout tabLayout;


  @Override
  @NonNull
  public TextToggleTabLayout getRoot() {
    return tabLayout;
  }
}
