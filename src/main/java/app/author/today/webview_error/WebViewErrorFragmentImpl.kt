package app.author.today.webview_error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment
import app.author.today.main_api.presentation.view.WebViewErrorFragment
import app.author.today.main_api.presentation.view.WebViewFragment
import app.author.today.webview_error.databinding.WebViewErrorBinding
import kotlinx.parcelize.Parcelize

/**
 * Shown in place of a site section, the reader or the CloudFlare check when the system WebView
 * can't be loaded.
 */
class WebViewErrorFragmentImpl : Fragment() {

    /**
     * A static layout: nothing is bound and there are no listeners.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WebViewErrorBinding.inflate(inflater, container, false).root

    @Parcelize
    class Screen(val fromMainActivity: Boolean) : WebViewErrorFragment.Screen() {
        /**
         * Every screen class here builds the same fragment, whatever arguments it was created
         * with.
         */
        override fun createFragment(factory: FragmentFactory): Fragment = WebViewErrorFragmentImpl()
    }

    /** Stands for the site WebView screen; the address is not kept, there is nothing to load it. */
    @Parcelize
    class ScreenWebView(private val clear: Boolean) : WebViewFragment.Screen(null, null, clear) {
        override fun createFragment(factory: FragmentFactory): Fragment = WebViewErrorFragmentImpl()
    }

    /** Stands for the CloudFlare check screen. */
    @Parcelize
    class ScreenCloudflareWebView : CloudFlareWebViewFragment.Screen("", "", "", "", "", false) {
        override fun createFragment(factory: FragmentFactory): Fragment = WebViewErrorFragmentImpl()
    }
}
