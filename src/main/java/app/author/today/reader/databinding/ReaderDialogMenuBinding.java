/*
 * Binds the views of one inflated layout, rooted at a StateFrameLayout, to typed final fields so
 * callers can reach them without repeated lookups. Callers either call inflate, which inflates the
 * layout and passes its root to bind, or call bind on a root they already hold. bind resolves the
 * child ids in a fixed order and then either builds the binding through the private constructor or
 * throws. A built binding holds only view references and looks nothing up again.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiLongView;
import app.author.today.widgets.app.author.today.widgets.like.AtLikeButton;
import app.author.today.widgets.layout.StateFrameLayout;
import app.author.today.widgets.layout.StateLinearLayout;

public final class ReaderDialogMenuBinding implements ViewBinding {
  /**
   * Same object as frameLayout, because both come from the view passed to bind; this one is
   * reached only through getRoot.
   */
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout commentsButton;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView commentsTitle;

  @NonNull
  public final LinearLayout goToReport;

  @NonNull
  public final AtLikeButton likeButton;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final LinearLayout likeStatus;

  @NonNull
  public final TextView likeTitle;

  @NonNull
  public final EmojiLongView emojiView;

  @NonNull
  public final StateLinearLayout stateLayout;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final LinearLayout rewardButton;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final TextView rewardTitle;

  /**
   * Not found by id: bind fills it by casting the root itself, so it always refers to the view
   * that getRoot returns.
   */
  @NonNull
  public final StateFrameLayout frameLayout;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final LinearLayout toWorkDescriptionPage;

  @NonNull
  public final TextView workDescriptionTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; it
   * only stores the references.
   */
  private ReaderDialogMenuBinding(@NonNull StateFrameLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout commentsButton, @NonNull TextView commentsCount, @NonNull ImageView firstIcon,
      @NonNull TextView commentsTitle, @NonNull LinearLayout goToReport,
      @NonNull AtLikeButton likeButton, @NonNull TextView likeText,
      @NonNull LinearLayout likeStatus, @NonNull TextView likeTitle,
      @NonNull EmojiLongView emojiView, @NonNull StateLinearLayout stateLayout,
      @NonNull ImageView fourthIcon, @NonNull TextView reportTitle,
      @NonNull LinearLayout rewardButton, @NonNull TextView rewardCount, @NonNull ImageView fifthIcon,
      @NonNull TextView rewardTitle, @NonNull StateFrameLayout frameLayout,
      @NonNull AppCompatSpinner spinner, @NonNull ImageView sixthIcon,
      @NonNull LinearLayout toWorkDescriptionPage, @NonNull TextView workDescriptionTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.commentsButton = commentsButton;
    this.commentsCount = commentsCount;
    this.firstIcon = firstIcon;
    this.commentsTitle = commentsTitle;
    this.goToReport = goToReport;
    this.likeButton = likeButton;
    this.likeText = likeText;
    this.likeStatus = likeStatus;
    this.likeTitle = likeTitle;
    this.emojiView = emojiView;
    this.stateLayout = stateLayout;
    this.fourthIcon = fourthIcon;
    this.reportTitle = reportTitle;
    this.rewardButton = rewardButton;
    this.rewardCount = rewardCount;
    this.fifthIcon = fifthIcon;
    this.rewardTitle = rewardTitle;
    this.frameLayout = frameLayout;
    this.spinner = spinner;
    this.sixthIcon = sixthIcon;
    this.toWorkDescriptionPage = toWorkDescriptionPage;
    this.workDescriptionTitle = workDescriptionTitle;
  }

  /**
   * Returns the view that bind received, typed as StateFrameLayout, so callers can use its type
   * without a cast.
   */
  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static ReaderDialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderDialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated from it, but attachment stays
    // false: with true, LayoutInflater returns the parent instead of the inflated root, and bind
    // would then receive and cast the wrong view.
    View root = inflater.inflate(R.layout.f, parent, false);
    // Attaching by hand keeps root as the inflated layout; when attachToParent is true, parent
    // must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere; rootView must
   * be a StateFrameLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static ReaderDialogMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Each break leaves id holding the lookup that failed, which is what the code after the block
    // reports; reaching the return means every lookup found a view.
    missingId: {
      id = R.id.w;
      // findChildViewById is generic, so its result is cast to the declared type at assignment; a
      // view with this id but another class throws ClassCastException rather than breaking out.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.D;
      LinearLayout commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.E;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.F;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.G;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.n0;
      LinearLayout goToReport = ViewBindings.findChildViewById(rootView, id);
      if (goToReport == null) {
        break missingId;
      }

      id = R.id.v0;
      AtLikeButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.w0;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.y0;
      LinearLayout likeStatus = ViewBindings.findChildViewById(rootView, id);
      if (likeStatus == null) {
        break missingId;
      }

      id = R.id.z0;
      TextView likeTitle = ViewBindings.findChildViewById(rootView, id);
      if (likeTitle == null) {
        break missingId;
      }

      id = R.id.E0;
      EmojiLongView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.u1;
      StateLinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.x1;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.y1;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.A1;
      LinearLayout rewardButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardButton == null) {
        break missingId;
      }

      id = R.id.B1;
      TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.C1;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.D1;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      // Sits between the reward and spinner lookups with no null check, since the root passed in
      // is already non-null; this is the line where a root of another class fails, before the
      // spinner lookup runs.
      StateFrameLayout frameLayout = (StateFrameLayout) rootView;

      id = R.id.b2;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.l2;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.m2;
      LinearLayout toWorkDescriptionPage = ViewBindings.findChildViewById(rootView, id);
      if (toWorkDescriptionPage == null) {
        break missingId;
      }

      id = R.id.n2;
      TextView workDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (workDescriptionTitle == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so rootView and frameLayout end up as the
      // same reference.
      return new ReaderDialogMenuBinding((StateFrameLayout) rootView, cardView, commentsButton,
          commentsCount, firstIcon, commentsTitle, goToReport, likeButton, likeText, likeStatus,
          likeTitle, emojiView, stateLayout, fourthIcon, reportTitle, rewardButton, rewardCount,
          fifthIcon, rewardTitle, frameLayout, spinner, sixthIcon, toWorkDescriptionPage, workDescriptionTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry; for example, if cardView is found but commentsButton is not, id still
    // holds R.id.D and that entry's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is treated like a null argument to the non-null fields; the message
    // names only the first missing id, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
