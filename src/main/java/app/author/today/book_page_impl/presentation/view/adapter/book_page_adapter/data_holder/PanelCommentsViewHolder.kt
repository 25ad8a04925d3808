/*
 * Binds a comments panel that hosts a WebView, configuring the WebView on each bind and switching
 * the state layout between loading, content and error according to the item's CommentsState. The
 * presenter is handed to the comments container, and the error screen's refresh button sends its
 * event through the container's presenter. The error screen is built by an ErrorState.Factory
 * obtained from Koin. onActivityResult passes activity results on to the WebView's
 * handleActivityResult.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.content.Intent
import android.view.View
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.ItemCommentsWebviewBinding
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.BookPage.CommentsState
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookComments
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.webview.presentation.view.extentions.setupWebView
import app.author.today.widgets.error_action_button.ErrorActionButton
import app.author.today.widgets.layout.ErrorState
import org.koin.core.KoinComponent
import org.koin.core.get

internal class PanelCommentsViewHolder(
    containerView: View,
    private val presenter: BookPage.Presenter,
    private val modeManager: AuthorTodayModeManager,
) : BookPageViewHolder(containerView), KoinComponent {

    private val binding = ItemCommentsWebviewBinding.bind(containerView)
    /**
     * Resolved from Koin only when an error is first shown; NONE skips synchronization, so it
     * relies on binding happening on the main thread.
     */
    private val errorStateFactoryLazy =
        lazy(LazyThreadSafetyMode.NONE) { get<ErrorState.Factory>() }

    override fun onBindItem(bookPageItem: BookPageItem) {
        // Setup and text zoom run on every bind, whatever the item type.
        setupWebView(binding.commentsContainer.commentsBinding.commentsWebView, modeManager)

        // When the mode manager says WebView text should not follow the system scale, zoom is
        // fixed at 100 percent.
        if (!modeManager.isWebViewTextScaleAreSystem) {
            binding.commentsContainer.commentsBinding.commentsWebView.settings.textZoom = 100
        }

        if (bookPageItem is ItemBookComments) {
            bindComments(bookPageItem)
        }
    }

    private fun bindComments(itemBookComments: ItemBookComments) {

        val webViewContainer = binding.commentsContainer

        webViewContainer.presenter = presenter
        val state = itemBookComments.commentsState

        // Only the loading state starts a load, using the URL carried in the state; the content
        // and error states leave the loaded page as it is.
        if (state is CommentsState.OnLoading) {
            webViewContainer.commentsBinding.stateLayout.showLoading()
            webViewContainer.loadCommentsUrl(state.url)
        } else if (state == CommentsState.OnContent) {
            webViewContainer.commentsBinding.stateLayout.showContent()
        } else if (state is CommentsState.OnError) {
            webViewContainer.commentsBinding.stateLayout.showError(
                errorStateFactoryLazy.value.createWithTwoButtons(
                    message = state.errorMessage,
                    firstActionButton = ErrorActionButton(
                        webViewContainer.context.getString(R.string.comments_refresh),
                        true,
                    ) {
                        // The presenter is read from the container at click time, so nothing is
                        // sent if it has since been cleared.
                        webViewContainer.presenter?.handleEvent(BookPageEvent.OnCommentsRefresh)
                    }
                )
            )
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        binding.commentsContainer.commentsBinding.commentsWebView.handleActivityResult(requestCode, resultCode, data)
    }
}
