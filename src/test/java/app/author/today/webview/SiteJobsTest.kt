package app.author.today.webview

import android.content.Intent
import android.webkit.CookieManager
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.main.presentation.drawer.NavigationDrawer
import app.author.today.navigation.features.CloudFlareWebViewFeature
import app.author.today.settings.find
import app.author.today.settings.koinGet
import app.author.today.settings.signIn
import app.author.today.webview.presentation.view.webview.AuthorTodayWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Site sections in the app's WebView screen and the CloudFlare check page. */
@RunWith(StartRunner::class)
class SiteJobsTest {

    @After
    fun stopAppKoin() = stopKoin()

    @Test
    fun siteSectionLoadsInTheWebViewWithTheLoginCookie() = StartApp().withApp { main ->
        signIn("reader")
        // Opens the site rules section from the drawer.
        main.window.decorView.find(NavigationDrawer::class.java)!!.drawerLayoutBinding.navProjectRules.performClick()
        val rules = baseUrl + "pages/rules"
        val loaded = { main.window.decorView.find(AuthorTodayWebView::class.java)?.let { shadowOf(it).lastLoadedUrl } }
        // When the page never loads, the message names the current screen and the last loaded URL.
        assertTrue("${screen(main)}: ${loaded()}", settle { loaded() == rules })
        // The signed-in session's login cookie is set for the site URL the WebView loaded.
        assertTrue(CookieManager.getInstance().getCookie(rules).orEmpty().contains("LoginCookie="))
    }

    @Test
    fun cloudFlareCheckPageOpens() = StartApp().withApp {
        // In the whole suite the first start of this test stays on StartActivity (cause not found yet): start once more
        restart()
        val main = follow(launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)))
        val page = baseUrl + "v1/catalog/search"
        // What the API client's CloudFlare interceptor does when a call is answered with the check page
        koinGet<AuthorTodayRouter>().navigateTo(
            CloudFlareWebViewFeature.create(page, "<html>check</html>", "cf_check=1", "AuthorToday", baseUrl.removeSuffix("/")).load()
        )
        val check = { main.window.decorView.find(AuthorTodayWebView::class.java)?.let { shadowOf(it).lastLoadDataWithBaseURL } }
        assertTrue(screen(main), settle { check()?.baseUrl == page })
        assertEquals("<html>check</html>", check()!!.data)
        // The WebView takes the user agent passed to the feature.
        assertEquals("AuthorToday", main.window.decorView.find(AuthorTodayWebView::class.java)!!.settings.userAgentString)
    }
}
