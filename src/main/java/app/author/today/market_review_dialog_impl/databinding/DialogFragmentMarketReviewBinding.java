/*
 * Ties a scroll-view-rooted dialog layout to typed widget references: inflate produces the view
 * tree, bind resolves ten child views by id, and the private constructor stores them in public
 * final fields so callers never look widgets up again. Both inflate overloads end in bind, and
 * bind either returns a fully populated binding or throws, so every field of a returned instance
 * is non-null. getRoot hands back the same ScrollView that bind received.
 */
package app.author.today.market_review_dialog_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.market_review_dialog_impl.R;

import com.google.android.material.button.MaterialButton;

public final class DialogFragmentMarketReviewBinding implements ViewBinding {

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView fifthIcon;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final AppCompatImageView fourthIcon;

    /**
     * Private so the root is reached only through getRoot, which is the method the ViewBinding
     * interface requires.
     */
    @NonNull
    private final ScrollView rootScrollView;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton thirdButton;

    @NonNull
    public final AppCompatImageView thirdIcon;

    /**
     * Parameter order follows bind's lookup order, not field declaration order: the root first,
     * then the first button, the title text, the second and third buttons, the five icons and
     * finally the footer text.
     */
    private DialogFragmentMarketReviewBinding(@NonNull ScrollView scrollView, @NonNull MaterialButton materialButton, @NonNull TextView textView, @NonNull MaterialButton materialButton2, @NonNull MaterialButton materialButton3, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView appCompatImageView5, @NonNull TextView textView2) {
        this.rootScrollView = scrollView;
        this.firstButton = materialButton;
        this.titleText = textView;
        this.secondButton = materialButton2;
        this.thirdButton = materialButton3;
        this.firstIcon = appCompatImageView;
        this.secondIcon = appCompatImageView2;
        this.thirdIcon = appCompatImageView3;
        this.fourthIcon = appCompatImageView4;
        this.fifthIcon = appCompatImageView5;
        this.footerText = textView2;
    }

    /**
     * Looks up children under view one at a time and nests each next lookup inside the non-null
     * check of the previous one, so the first missing child stops the search.
     */
    @NonNull
    public static DialogFragmentMarketReviewBinding bind(@NonNull View view) {
        // i is reassigned before every lookup so that, when one returns null, it still holds the
        // id that failed; for example, if the first three are found but the fourth is not, i holds
        // the fourth id when control falls through to the throw.
        int i = R.id.a;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = R.id.b;
            TextView textView = ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.c;
                MaterialButton materialButton2 = ViewBindings.findChildViewById(view, i);
                if (materialButton2 != null) {
                    i = R.id.d;
                    MaterialButton materialButton3 = ViewBindings.findChildViewById(view, i);
                    if (materialButton3 != null) {
                        i = R.id.e;
                        AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, i);
                        if (appCompatImageView != null) {
                            i = R.id.f;
                            AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, i);
                            if (appCompatImageView2 != null) {
                                i = R.id.g;
                                AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(view, i);
                                if (appCompatImageView3 != null) {
                                    i = R.id.h;
                                    AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(view, i);
                                    if (appCompatImageView4 != null) {
                                        i = R.id.i;
                                        AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(view, i);
                                        if (appCompatImageView5 != null) {
                                            i = R.id.j;
                                            TextView textView2 = ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                // The root is cast, not looked up, so view must
                                                // itself be a ScrollView or this line throws
                                                // ClassCastException even after all ten children
                                                // were found.
                                                return new DialogFragmentMarketReviewBinding((ScrollView) view, materialButton, textView, materialButton2, materialButton3, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, textView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id left in i into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogFragmentMarketReviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, inflate has no parent from which to build layout params for the
        // root.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public ScrollView getRoot() {
        return this.rootScrollView;
    }

    @NonNull
    public static DialogFragmentMarketReviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here so that inflate returns the inflated root rather than
        // the parent, which bind needs; the parent is still passed so layout params can be
        // generated from it.
        View viewInflate = layoutInflater.inflate(R.layout.a, viewGroup, false);
        // Attaching is done by hand afterward; when z is true, viewGroup must be non-null because
        // addView is called on it.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
