/*
 * Binds a switch row whose LinearLayoutCompat root holds a title, a description, a card, two image
 * views, a SwitchCompat and a MessageWithIconDecoration. bind makes seven lookups in a fixed
 * nested order. Each null result ends binding with a NullPointerException built from the resource
 * name of the id that failed. Only after every lookup succeeds is the root cast and all views
 * handed to the private constructor. inflate builds item_switch detached, optionally attaches it,
 * and calls bind.
 */
package app.author.today.genre_preferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.genre_preferences.R;
import app.author.today.widgets.decorations.MessageWithIconDecoration;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatTextView description;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final ShapeableImageView icon;
    @NonNull
    public final ShapeableImageView secondIcon;
    /**
     * switchView is typed SwitchCompat, so the view found under R.id.switchView must be that class
     * or a subclass.
     */
    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final MessageWithIconDecoration message;
    @NonNull
    public final AppCompatTextView title;

    /**
     * Private; bind is its only caller, so every argument has passed a null check before it
     * arrives.
     */
    private ItemSwitchBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView description, @NonNull MaterialCardView card, @NonNull ShapeableImageView icon, @NonNull ShapeableImageView secondIcon, @NonNull SwitchCompat switchView, @NonNull MessageWithIconDecoration message, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.description = description;
        this.card = card;
        this.icon = icon;
        this.secondIcon = secondIcon;
        this.switchView = switchView;
        this.message = message;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSwitchBinding bind(@NonNull View view) {
        // Lookups run description, card, icon, second icon, switchView, message, title. For a
        // layout lacking both card and message, only card is named in the exception, since later
        // lookups are never reached.
        int id = R.id.description;
        AppCompatTextView description = ViewBindings.findChildViewById(view, id);
        // resourceName is filled in only on a failure branch, right before the throw.
        String resourceName;
        if (description == null) {
            // getResourceName turns the failing id into its readable name for the message.
            resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(view, id);
            if (card == null) {
                resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                ShapeableImageView icon;
                id = R.id.icon;
                icon = ViewBindings.findChildViewById(view, id);
                if (icon == null) {
                    resourceName = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                } else {
                    // The second icon is looked up by the same id as the first one.
                    ShapeableImageView secondIcon = ViewBindings.findChildViewById(view, id);
                    if (secondIcon == null) {
                        resourceName = view.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else {
                        // id is reassigned before each new lookup, so the error branch reports the
                        // id that was just searched for.
                        id = R.id.switchView;
                        SwitchCompat switchView = ViewBindings.findChildViewById(view, id);
                        if (switchView == null) {
                            resourceName = view.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        } else {
                            id = R.id.message;
                            // findChildViewById is generic, so the view found for R.id.message is
                            // cast to MessageWithIconDecoration on assignment; a view of another
                            // class fails with a ClassCastException.
                            MessageWithIconDecoration message = ViewBindings.findChildViewById(view, id);
                            if (message == null) {
                                resourceName = view.getResources().getResourceName(id);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            } else {
                                id = R.id.title;
                                // title is the last required child; reaching this point means the
                                // six earlier lookups returned non-null views.
                                AppCompatTextView title = ViewBindings.findChildViewById(view, id);
                                if (title == null) {
                                    resourceName = view.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                } else {
                                    // The root is cast to LinearLayoutCompat only here, after all
                                    // seven lookups; another root type fails with a
                                    // ClassCastException.
                                    return new ItemSwitchBinding((LinearLayoutCompat) view, description, card, icon, secondIcon, switchView, message, title);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public static ItemSwitchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean flag) {
        // With attachToRoot false, inflate returns the row itself and uses viewGroup only for
        // layout parameters. bind therefore always receives the row, not the parent.
        View view = layoutInflater.inflate(R.layout.item_switch, viewGroup, false);
        if (flag) {
            // The manual attach runs only when flag is true, and then viewGroup must not be null,
            // since addView is called on it directly.
            viewGroup.addView(view);
        }

        return bind(view);
    }
}
