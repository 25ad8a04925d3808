/*
 * Binds a layout whose root is a SelectedGenresView and which has no child lookups. inflate builds
 * item_favourite_genres detached, adds it to the parent when flag is true, and passes it to bind,
 * which only casts the root.
 */
package app.author.today.genre_preferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.genre_preferences.R;
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView;

public final class ItemFavouriteGenresBinding implements ViewBinding {
    @NonNull
    private final SelectedGenresView rootView;
    @NonNull
    public final SelectedGenresView selectedGenresView;

    private ItemFavouriteGenresBinding(@NonNull SelectedGenresView rootView, @NonNull SelectedGenresView selectedGenresView) {
        this.rootView = rootView;
        this.selectedGenresView = selectedGenresView;
    }

    @NonNull
    @Override
    public SelectedGenresView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemFavouriteGenresBinding bind(@NonNull View view) {
        // A null view raises a NullPointerException with the message rootView. A view that is not
        // a SelectedGenresView raises a ClassCastException at the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        } else {
            SelectedGenresView selectedGenresView = (SelectedGenresView) view;
            // getRoot and selectedGenresView both return this same view.
            return new ItemFavouriteGenresBinding(selectedGenresView, selectedGenresView);
        }
    }

    @NonNull
    public static ItemFavouriteGenresBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean flag) {
        View view = layoutInflater.inflate(R.layout.item_favourite_genres, viewGroup, false);
        // When flag is true, viewGroup must be non-null, because addView is called on it directly.
        if (flag) {
            viewGroup.addView(view);
        }

        return bind(view);
    }
}
