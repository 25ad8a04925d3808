/*
 * Shows the end-of-work offer as a dialog. Its presenter is built through Koin with the work id
 * from the Screen arguments, and it pushes loading, error or content states into setState. A
 * content state fills in the current work's title, authors and like state. The lower half then
 * switches on the kind of ReadNext: the next work, its loading, its error, or the list of works
 * read with this book. The buttons only call presenter methods, and the binding lives from
 * onCreateView to onDestroyView, so a state that arrives outside that window is dropped.
 */
package app.author.today.reader.presentation.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.koin
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.reader.R
import app.author.today.reader.databinding.ReaderDialogNextBookBinding
import app.author.today.reader.presentation.contract.ReaderNextBook
import app.author.today.reader.presentation.view_models.NextBookScreenViewModel
import app.author.today.reader.presentation.view_models.ReadNext
import app.author.today.widgets.layout.ErrorState
import com.like.LikeButton
import com.like.OnLikeListener
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The offer shown when the reader reaches the end of a work: like it, mark it read, and go on to
 * the next work of its series or see what else was read with it.
 */
class ReaderNextBookDialogFragment : MvpBaseDialogFragment(), ReaderNextBook.View {

    /**
     * The dialog's arguments; of these fields, this class reads only workId.
     */
    @Parcelize
    class Screen(
        val workId: Int,
        val requestCode: Int,
        val progress: Double,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * Read once, on first use, from the arguments under the class-name key that newInstance
     * writes; a missing entry fails with the message below, and a different screen subtype fails
     * the cast.
     */
    private val screen: Screen by lazy {
        requireNotNull(
            requireArguments().getParcelable<AuthorTodaySimpleDialogFragmentScreen>(Screen::class.java.name)
        ) { "Fragment Screen (${Screen::class.java.name}) is null" } as Screen
    }

    /**
     * Moxy runs this factory only when it creates the presenter, which passes workId to Koin as a
     * parameter.
     */
    private val presenter: ReaderNextBook.Presenter by moxyPresenter {
        koin().get<ReaderNextBook.Presenter> { parametersOf(screen.workId) }
    }

    private val imageLoader: ImageLoader by inject()
    private val resourceProvider: ResourceProvider by inject()

    /**
     * Non-null only between onCreateView and onDestroyView; every view update checks it first.
     */
    private var binding: ReaderDialogNextBookBinding? = null
    // The work the next-work buttons lead to, set when the next work is shown.
    private var nextWorkId: Int? = null

    override val screenName: String = "reader_next_book"
    override val category: String = "reader"
    override val humanReadableScreenName: String by lazy { getString(R.string.reader_next_book_title) }

    /**
     * The view is inflated without attaching to the container, and the binding is kept for later
     * updates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ReaderDialogNextBookBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.titleText.text = humanReadableScreenName
        binding.actionButton.setText(R.string.reader_next_book_mark_read)
        binding.actionButton.setOnClick { presenter.markAsRead() }
        binding.secondButton.setText(R.string.reader_next_book_read_next)
        // Both next-work buttons do nothing until a content state with a NextWorkViewModel has set
        // nextWorkId.
        binding.secondButton.setOnClick { nextWorkId?.let(presenter::openReader) }
        binding.followButton.setText(R.string.reader_next_book_open_page)
        binding.followButton.setOnClick { nextWorkId?.let(presenter::openBookPage) }
        // Liking and unliking both call toggleLike, so the presenter decides the new state, and
        // the next content state resets isLiked from the view model.
        binding.likeButton.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) = presenter.toggleLike()
            override fun unLiked(likeButton: LikeButton) = presenter.toggleLike()
        })
    }

    override fun onDestroyView() {
        // Cleared before super so that states delivered after this point return early in setState.
        binding = null
        super.onDestroyView()
    }

    override fun setState(state: ReaderNextBook.State) {
        val binding = binding ?: return
        // In the error state, the retry button reloads through the presenter and back dismisses
        // the dialog.
        when (state) {
            is ReaderNextBook.State.OnLoading -> binding.stateLayout.showLoading()
            is ReaderNextBook.State.OnError -> binding.stateLayout.showError(
                ErrorState.Factory(resourceProvider)
                    .createWithRetryButton(state.error, onBack = ::dismiss, firstButtonAction = presenter::loadContent)
            )
            is ReaderNextBook.State.OnContent -> {
                binding.stateLayout.showContent()
                bind(binding, state.viewModel)
            }
        }
    }

    /**
     * Fills the upper half from the current work, then picks what the lower half shows from the
     * kind of viewModel.next.
     */
    private fun bind(binding: ReaderDialogNextBookBinding, viewModel: NextBookScreenViewModel) = with(binding) {
        subtitleText.text = viewModel.currentWorkTitle.entity
        // Authors are joined with the default ", " separator.
        authorText.text = viewModel.currentWorkAuthors.joinToString { it.entity }
        likeButton.isLiked = viewModel.liked
        likeButton.isEnabled = viewModel.likeButtonEnabled
        likeCountText.text = viewModel.likesCount.toString()
        actionButton.isVisible = viewModel.markAsReadButtonAvailable

        val next = viewModel.next
        // Any kind other than NextWorkViewModel resets this to null, so the buttons cannot open an
        // id from an earlier state.
        nextWorkId = (next as? ReadNext.NextWorkViewModel)?.workId
        secondButton.isVisible = next is ReadNext.NextWorkViewModel
        followButton.isVisible = next is ReadNext.NextWorkViewModel
        coverImage.isVisible = next is ReadNext.NextWorkViewModel
        // The spinner shows for NextWorkLoading, or for the read-with list while its loading flag
        // is true; cover and next-work buttons show only for a next work.
        loadingLayout.isVisible = next is ReadNext.NextWorkLoading ||
            (next as? ReadNext.WithThisBookReadViewModel)?.loading == true
        when (next) {
            is ReadNext.NextWorkViewModel -> {
                statusText.text = next.title.entity
                moreText.text = next.authors.joinToString { it.entity }
                imageLoader.load(coverImage, next.coverUrl)
            }
            is ReadNext.NextWorkErrorViewModel -> {
                statusText.text = null
                moreText.text = next.message
            }
            is ReadNext.WithThisBookReadViewModel -> {
                statusText.text = null
                // An error message replaces the list; otherwise titles go one per line, so two
                // works A and B give "A\nB".
                moreText.text = next.errorMessage ?: next.items.joinToString("\n") { it.entity }
            }
            ReadNext.NextWorkLoading -> {
                statusText.text = null
                moreText.text = null
            }
        }
    }

    override fun showMessage(message: String, isError: Boolean) {
        // The message is shown only while a messageManager is present.
        messageManager?.showInfoMessage(message, isError = isError)
    }

    override fun showError(error: String) {
        messageManager?.showInfoMessage(error, isError = true)
    }

    // This layout has no onboarding animation to play.
    override fun showOnboardAnimationIfNeed() = Unit

    companion object {
        /**
         * Stores the Screen under its class name, the same key the screen property reads.
         */
        fun newInstance(workId: Int, requestCode: Int, progress: Double) =
            ReaderNextBookDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Screen::class.java.name, Screen(workId, requestCode, progress))
                }
            }
    }
}
