/*
 * Binds a submenu row: a LinearLayoutCompat root holding a ShapeableImageView icon and a text
 * title. bind finds icon, then title, by id and casts the root last. It throws a
 * NullPointerException that names the first missing resource. inflate builds item_submenu
 * detached, attaches it to the parent when flag is true, and binds the result.
 */
package app.author.today.genre_preferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.genre_preferences.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSubmenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final ShapeableImageView icon;
    @NonNull
    public final AppCompatTextView title;

    /**
     * Private; reached only through bind after both children were found.
     */
    private ItemSubmenuBinding(@NonNull LinearLayoutCompat rootView, @NonNull ShapeableImageView icon, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSubmenuBinding bind(@NonNull View view) {
        // A missing icon is reported even if title is missing too, because the title lookup is
        // reached only after the icon is found.
        int id = R.id.icon;
        ShapeableImageView icon = ViewBindings.findChildViewById(view, id);
        String resourceName;
        if (icon == null) {
            // The exception text ends with the resource name of the id that failed, not its
            // integer value.
            resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                // The root must be a LinearLayoutCompat; any other root type fails this cast with
                // a ClassCastException.
                return new ItemSubmenuBinding((LinearLayoutCompat) view, icon, title);
            }
        }
    }

    @NonNull
    public static ItemSubmenuBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean flag) {
        // Inflated with attachToRoot false, so the returned view is the row itself, which bind
        // expects as its root.
        View view = layoutInflater.inflate(R.layout.item_submenu, viewGroup, false);
        // addView is called only when flag is true, and then viewGroup must be non-null.
        if (flag) {
            viewGroup.addView(view);
        }

        return bind(view);
    }
}
