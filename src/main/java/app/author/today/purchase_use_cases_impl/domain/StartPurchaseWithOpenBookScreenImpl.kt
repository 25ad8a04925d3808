package app.author.today.purchase_use_cases_impl.domain

import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.navigation.delayOneMillis
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.PathBuilder
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen

class StartPurchaseWithOpenBookScreenImpl(
    private val router: AuthorTodayRouter,
) : StartPurchaseWithOpenBookScreen {

    override suspend fun startPurchase(workId: Int, reward: Boolean) {
        // The book page is opened first; the purchase page follows on top of it.
        router.navigateTo(BookPageFeature.create(workId).load())
        // Lets the book page command run first, so the web view is pushed on top of it.
        delayOneMillis()

        val pathPattern = if (reward) "/android/buy/%d?mode=reward" else "/android/buy/%d"
        // For example, workId 42 with reward gives "/android/buy/42?mode=reward".
        val path = pathPattern.format(workId)
        val url = PathBuilder.buildSiteUrl(path)

        // Passing bookId along with the URL ties the web view to the same work.
        router.navigateTo(WebViewFeature.create(taskDestination = url, purchaseWorkId = workId).load())
    }
}
