/*
 * Holds the inflated CloudFlare check layout together with its webViewFrame child. inflate builds
 * the view tree and hands it to bind, which finds the frame by id and fails at once if it is
 * absent.
 */
package app.author.today.cloudflare_webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.cloudflare_webview.R;

/**
 * Binds the CloudFlare check screen: the fragment adds its web view into webViewFrame.
 */
public final class FragmentCloudflareWebViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout webViewFrame;

  private FragmentCloudflareWebViewBinding(FrameLayout rootView, FrameLayout webViewFrame) {
    this.rootView = rootView;
    this.webViewFrame = webViewFrame;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCloudflareWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated without attaching, so parent only supplies layout params. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_cloudflare_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCloudflareWebViewBinding bind(View rootView) {
    int id = R.id.webViewFrame;
    FrameLayout webViewFrame = ViewBindings.findChildViewById(rootView, id);
    if (webViewFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout root to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new FragmentCloudflareWebViewBinding((FrameLayout) rootView, webViewFrame);
  }
}
