package app.author.today.webview_error.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no views and no root, so it holds no references to bind.
 */
public final class WebViewErrorBinding implements ViewBinding {
}
