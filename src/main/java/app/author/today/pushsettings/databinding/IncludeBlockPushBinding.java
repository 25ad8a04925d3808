/*
 * Binds a LinearLayout-rooted block of two titled description views followed by nineteen
 * checkboxes. bind resolves all twenty-one children by id in a fixed order and returns a binding
 * only if every one is present; otherwise it throws naming the first missing id. The same root
 * LinearLayout is stored as both rootLayout and contentLayout, so getRoot and contentLayout refer
 * to one view. The settings screen binding obtains its instance by passing bind an included view
 * it found under its own root.
 */
package app.author.today.pushsettings.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.pushsettings.R;
import app.author.today.widgets.title_button.TitleWithDescriptionView;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class IncludeBlockPushBinding implements ViewBinding {

    /**
     * Not a distinct child: bind passes the root LinearLayout here as well, so it is the same
     * object getRoot returns.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Fields are declared in lexical order (1, 10 to 19, then 2 to 9), but values come from lookup
     * order: checkBox1 is filled by the first checkbox lookup, the third lookup overall in bind.
     */
    @NonNull
    public final MaterialCheckBox checkBox1;

    /**
     * checkBox10 is filled by the tenth checkbox lookup, the twelfth lookup overall.
     */
    @NonNull
    public final MaterialCheckBox checkBox10;

    @NonNull
    public final MaterialCheckBox checkBox11;

    @NonNull
    public final MaterialCheckBox checkBox12;

    @NonNull
    public final MaterialCheckBox checkBox13;

    @NonNull
    public final MaterialCheckBox checkBox14;

    @NonNull
    public final MaterialCheckBox checkBox15;

    @NonNull
    public final MaterialCheckBox checkBox16;

    @NonNull
    public final MaterialCheckBox checkBox17;

    @NonNull
    public final MaterialCheckBox checkBox18;

    /**
     * checkBox19 takes the last lookup in bind, the twenty-first overall, so its absence is
     * reported only after every other child was found.
     */
    @NonNull
    public final MaterialCheckBox checkBox19;

    /**
     * checkBox2 follows checkBox1 directly in lookup order even though nine fields separate their
     * declarations.
     */
    @NonNull
    public final MaterialCheckBox checkBox2;

    @NonNull
    public final MaterialCheckBox checkBox3;

    @NonNull
    public final MaterialCheckBox checkBox4;

    @NonNull
    public final MaterialCheckBox checkBox5;

    @NonNull
    public final MaterialCheckBox checkBox6;

    @NonNull
    public final MaterialCheckBox checkBox7;

    @NonNull
    public final MaterialCheckBox checkBox8;

    @NonNull
    public final MaterialCheckBox checkBox9;

    /**
     * Private so it is exposed only through getRoot; it holds the same LinearLayout as
     * contentLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Filled by the first lookup in bind, which runs before the root is cast.
     */
    @NonNull
    public final TitleWithDescriptionView firstTitle;

    /**
     * Filled by the second lookup, which runs after the root cast has succeeded.
     */
    @NonNull
    public final TitleWithDescriptionView secondTitle;

    /**
     * Parameters arrive in lookup order: root, first title, root again as the content layout,
     * second title, then the nineteen checkboxes numbered in the order they were found.
     */
    private IncludeBlockPushBinding(@NonNull LinearLayout linearLayout, @NonNull TitleWithDescriptionView titleWithDescriptionView, @NonNull LinearLayout linearLayout2, @NonNull TitleWithDescriptionView titleWithDescriptionView2, @NonNull MaterialCheckBox materialCheckBox, @NonNull MaterialCheckBox materialCheckBox2, @NonNull MaterialCheckBox materialCheckBox3, @NonNull MaterialCheckBox materialCheckBox4, @NonNull MaterialCheckBox materialCheckBox5, @NonNull MaterialCheckBox materialCheckBox6, @NonNull MaterialCheckBox materialCheckBox7, @NonNull MaterialCheckBox materialCheckBox8, @NonNull MaterialCheckBox materialCheckBox9, @NonNull MaterialCheckBox materialCheckBox10, @NonNull MaterialCheckBox materialCheckBox11, @NonNull MaterialCheckBox materialCheckBox12, @NonNull MaterialCheckBox materialCheckBox13, @NonNull MaterialCheckBox materialCheckBox14, @NonNull MaterialCheckBox materialCheckBox15, @NonNull MaterialCheckBox materialCheckBox16, @NonNull MaterialCheckBox materialCheckBox17, @NonNull MaterialCheckBox materialCheckBox18, @NonNull MaterialCheckBox materialCheckBox19) {
        this.rootLayout = linearLayout;
        this.firstTitle = titleWithDescriptionView;
        this.contentLayout = linearLayout2;
        this.secondTitle = titleWithDescriptionView2;
        this.checkBox1 = materialCheckBox;
        this.checkBox2 = materialCheckBox2;
        this.checkBox3 = materialCheckBox3;
        this.checkBox4 = materialCheckBox4;
        this.checkBox5 = materialCheckBox5;
        this.checkBox6 = materialCheckBox6;
        this.checkBox7 = materialCheckBox7;
        this.checkBox8 = materialCheckBox8;
        this.checkBox9 = materialCheckBox9;
        this.checkBox10 = materialCheckBox10;
        this.checkBox11 = materialCheckBox11;
        this.checkBox12 = materialCheckBox12;
        this.checkBox13 = materialCheckBox13;
        this.checkBox14 = materialCheckBox14;
        this.checkBox15 = materialCheckBox15;
        this.checkBox16 = materialCheckBox16;
        this.checkBox17 = materialCheckBox17;
        this.checkBox18 = materialCheckBox18;
        this.checkBox19 = materialCheckBox19;
    }

    /**
     * Each lookup sits inside the non-null branch of the one before it, so 21 ids are checked in a
     * fixed sequence and the first null ends the search, skipping every later lookup.
     */
    @NonNull
    public static IncludeBlockPushBinding bind(@NonNull View view) {
        // i is reassigned before every lookup so it always holds the id just tried; for example,
        // if both titles and the first four checkboxes are found but the fifth is not, i holds the
        // fifth checkbox's id when the throw runs.
        int i = R.id.C;
        TitleWithDescriptionView titleWithDescriptionView = ViewBindings.findChildViewById(view, i);
        if (titleWithDescriptionView != null) {
            // The cast happens after the first title is found, so a view lacking that title gets
            // the NullPointerException below even if it is not a LinearLayout; otherwise a wrong
            // root type throws ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) view;
            i = R.id.M;
            TitleWithDescriptionView titleWithDescriptionView2 = ViewBindings.findChildViewById(view, i);
            if (titleWithDescriptionView2 != null) {
                i = R.id.N;
                MaterialCheckBox materialCheckBox = ViewBindings.findChildViewById(view, i);
                if (materialCheckBox != null) {
                    i = R.id.O;
                    MaterialCheckBox materialCheckBox2 = ViewBindings.findChildViewById(view, i);
                    if (materialCheckBox2 != null) {
                        i = R.id.Q;
                        MaterialCheckBox materialCheckBox3 = ViewBindings.findChildViewById(view, i);
                        if (materialCheckBox3 != null) {
                            i = R.id.R;
                            MaterialCheckBox materialCheckBox4 = ViewBindings.findChildViewById(view, i);
                            if (materialCheckBox4 != null) {
                                i = R.id.S;
                                MaterialCheckBox materialCheckBox5 = ViewBindings.findChildViewById(view, i);
                                if (materialCheckBox5 != null) {
                                    i = R.id.T;
                                    MaterialCheckBox materialCheckBox6 = ViewBindings.findChildViewById(view, i);
                                    if (materialCheckBox6 != null) {
                                        i = R.id.U;
                                        MaterialCheckBox materialCheckBox7 = ViewBindings.findChildViewById(view, i);
                                        if (materialCheckBox7 != null) {
                                            i = R.id.V;
                                            MaterialCheckBox materialCheckBox8 = ViewBindings.findChildViewById(view, i);
                                            if (materialCheckBox8 != null) {
                                                i = R.id.W;
                                                MaterialCheckBox materialCheckBox9 = ViewBindings.findChildViewById(view, i);
                                                if (materialCheckBox9 != null) {
                                                    i = R.id.X;
                                                    MaterialCheckBox materialCheckBox10 = ViewBindings.findChildViewById(view, i);
                                                    if (materialCheckBox10 != null) {
                                                        i = R.id.Y;
                                                        MaterialCheckBox materialCheckBox11 = ViewBindings.findChildViewById(view, i);
                                                        if (materialCheckBox11 != null) {
                                                            i = R.id.Z;
                                                            MaterialCheckBox materialCheckBox12 = ViewBindings.findChildViewById(view, i);
                                                            if (materialCheckBox12 != null) {
                                                                // The same nesting continues through the remaining
                                                                // checkboxes; adding or removing one means changing
                                                                // a lookup here, a constructor parameter and a
                                                                // field, keeping all three in the same order.
                                                                i = R.id.a0;
                                                                MaterialCheckBox materialCheckBox13 = ViewBindings.findChildViewById(view, i);
                                                                if (materialCheckBox13 != null) {
                                                                    i = R.id.b0;
                                                                    MaterialCheckBox materialCheckBox14 = ViewBindings.findChildViewById(view, i);
                                                                    if (materialCheckBox14 != null) {
                                                                        i = R.id.c0;
                                                                        MaterialCheckBox materialCheckBox15 = ViewBindings.findChildViewById(view, i);
                                                                        if (materialCheckBox15 != null) {
                                                                            i = R.id.d0;
                                                                            MaterialCheckBox materialCheckBox16 = ViewBindings.findChildViewById(view, i);
                                                                            if (materialCheckBox16 != null) {
                                                                                i = R.id.e0;
                                                                                MaterialCheckBox materialCheckBox17 = ViewBindings.findChildViewById(view, i);
                                                                                if (materialCheckBox17 != null) {
                                                                                    i = R.id.f0;
                                                                                    MaterialCheckBox materialCheckBox18 = ViewBindings.findChildViewById(view, i);
                                                                                    if (materialCheckBox18 != null) {
                                                                                        i = R.id.g0;
                                                                                        // The last lookup; only when it also succeeds does
                                                                                        // control reach the return.
                                                                                        MaterialCheckBox materialCheckBox19 = ViewBindings.findChildViewById(view, i);
                                                                                        if (materialCheckBox19 != null) {
                                                                                            // The root LinearLayout is passed twice, first as
                                                                                            // rootLayout and third as contentLayout, so both
                                                                                            // fields point at one view.
                                                                                            return new IncludeBlockPushBinding(linearLayout, titleWithDescriptionView, linearLayout, titleWithDescriptionView2, materialCheckBox, materialCheckBox2, materialCheckBox3, materialCheckBox4, materialCheckBox5, materialCheckBox6, materialCheckBox7, materialCheckBox8, materialCheckBox9, materialCheckBox10, materialCheckBox11, materialCheckBox12, materialCheckBox13, materialCheckBox14, materialCheckBox15, materialCheckBox16, materialCheckBox17, materialCheckBox18, materialCheckBox19);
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
        }
        // Reached only when some lookup returned null; getResourceName converts the id left in i
        // into a readable name for the message, and no partly built binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the view that was passed to bind, already cast to LinearLayout.
     */
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
