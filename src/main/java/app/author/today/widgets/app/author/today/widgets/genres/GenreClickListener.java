/*
 * Click listener that captures a checkbox, the genres view, a subgenre, the subgenres binding and
 * a multiple-genre entry at construction. On each click it passes all five, plus the clicked view,
 * to the static onSubgenreClicked method of SelectedGenresView. The selection logic therefore
 * stays in that class, and this object carries only its arguments.
 */
package app.author.today.widgets.app.author.today.widgets.genres;

import android.view.View;

import app.author.today.widgets.databinding.ViewSelectedSubgenresBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class GenreClickListener implements View.OnClickListener {

  public final MaterialCheckBox checkBox;

  public final SelectedGenresView genresView;

  public final SelectedGenresView.Genre.Subgenre subgenre;

  public final ViewSelectedSubgenresBinding subgenresBinding;

  public final SelectedGenresView.Genre.Multiple multipleGenre;

  public GenreClickListener(MaterialCheckBox checkBox, SelectedGenresView genresView,
      SelectedGenresView.Genre.Subgenre subgenre, ViewSelectedSubgenresBinding subgenresBinding,
      SelectedGenresView.Genre.Multiple multipleGenre) {
    this.checkBox = checkBox;
    this.genresView = genresView;
    this.subgenre = subgenre;
    this.subgenresBinding = subgenresBinding;
    this.multipleGenre = multipleGenre;
  }

  @Override
  public final void onClick(View view) {
    SelectedGenresView.onSubgenreClicked(this.checkBox, this.genresView, this.subgenre, this.subgenresBinding, this.multipleGenre, view);
  }
}
