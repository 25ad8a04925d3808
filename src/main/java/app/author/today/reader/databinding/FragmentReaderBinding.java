/*
 * Holds the reader screen's root FrameLayout and its three required child views, each found once
 * by id so callers use fields instead of lookups. Both inflate overloads build the fragment_reader
 * layout and pass its root to bind, which resolves every id and throws as soon as one is missing.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.reader.presentation.view.reader.ReaderView;
import app.author.today.reader.presentation.view.widget.ReaderToolbar;
import app.author.today.reader.presentation.view.widget.ProgressBar;

public final class FragmentReaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ReaderView readerView;

  @NonNull
  public final ReaderToolbar toolbar;

  private FragmentReaderBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ReaderView readerView, @NonNull ReaderToolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.readerView = readerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand when asked, so bind receives the
    // layout's own root, never the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderBinding bind(@NonNull View rootView) {
    // Each lookup searches the root's descendants. A missing id throws NullPointerException with
    // the resource's full name, so a layout without, for example, progressBar fails here rather
    // than at its first use.
    int id = R.id.progressBar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.readerView;
    ReaderView readerView = ViewBindings.findChildViewById(rootView, id);
    if (readerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.toolbar;
    ReaderToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout root to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new FragmentReaderBinding((FrameLayout) rootView, progressBar, readerView, toolbar);
  }
}
