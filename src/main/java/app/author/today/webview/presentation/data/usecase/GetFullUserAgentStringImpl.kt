/*
 * Assembles the full WebView user agent by joining the original string, the theme token and the
 * app client token with single spaces, e.g. original + " at-dt AuthorToday/android_" + version
 * name. The theme token is read again on every call.
 */
package app.author.today.webview.presentation.data.usecase

import app.author.today.core.build_config.BuildConfigData
import app.author.today.webview.presentation.contract.use_cases.GetFullUserAgentString
import app.author.today.webview.presentation.data.AtClientMeta
import app.author.today.webview.presentation.data.UserAgentThemeSuffixProvider

class GetFullUserAgentStringImpl(
    private val themeSuffixProvider: UserAgentThemeSuffixProvider,
    private val buildConfigData: BuildConfigData
) : GetFullUserAgentString {

    override fun buildUserAgent(originUserAgent: String): String {
        return listOf(
            originUserAgent,
            themeSuffixProvider.getThemeSuffix(),
            AtClientMeta(buildConfigData.appVersionName).userAgent
        ).joinToString(" ")
    }
}
