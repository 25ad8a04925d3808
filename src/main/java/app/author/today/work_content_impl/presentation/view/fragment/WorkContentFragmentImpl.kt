/*
 * Shows a work's table of contents in a dialog, with a header (cover, format label, title,
 * confirmed authors) above a chapter list that can be re-sorted. The screen object stored in the
 * arguments carries the work id, current chapter and a header mode, and onCreateDialog passes the
 * ids to the presenter. The presenter then drives the view through setState, which switches the
 * root layout between loading, an error with retry, and content. Rendering content fills the
 * header, updates the adapter, fades in the list, scrolls to the current chapter and applies the
 * header mode. Picking a chapter reports it to the presenter and closes the dialog, the icon
 * toggles sorting, and the cover opens a full-screen image viewer.
 */
package app.author.today.work_content_impl.presentation.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.ext.android.get
import app.author.today.core.extensions.getDrawableCompat
import app.author.today.core.extensions.playAnimation
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.feature_work_content.presentation.contract.WorkContent
import app.author.today.feature_work_content.presentation.screen.WorkContentScreen
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes
import app.author.today.widgets.dissmissable_dialog.DismissableDialog
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_content_impl.R
import app.author.today.work_content_impl.databinding.FragmentWorkContentBinding
import app.author.today.work_content_impl.presentation.view.adapter.ContentAdapter
import app.author.today.work_content_impl.presentation.view.adapter.ContentDiffCallback
import app.author.today.work_content_impl.workContentModule
import by.kirich1409.viewbindingdelegate.viewBinding
import com.stfalcon.imageviewer.StfalconImageViewer
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

/**
 * Passive view: it holds no list state of its own and only renders what the presenter sends,
 * forwarding user actions back to it.
 */
class WorkContentFragmentImpl : DismissableDialog(), WorkContent.View {

    override val humanReadableScreenName: String by lazy { getString(R.string.work_content_screen_name) }

    private val modeManager: AuthorTodayModeManager by inject()
    private val imageLoader: ImageLoader by inject()
    private val coverFile: WorkCoverFile by inject()
    private val errorStateFactory: ErrorState.Factory by inject()

    private val presenter: WorkContent.Presenter by moxyPresenter { get() }
    private val fragmentBinding: FragmentWorkContentBinding by viewBinding {
        FragmentWorkContentBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in setupRecycler from onViewCreated, so a content state must not arrive before the
     * view exists, or the lateinit access throws.
     */
    private lateinit var contentAdapter: ContentAdapter
    private var imageViewer: StfalconImageViewer<String>? = null

    //region Lifecycle
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme follows the app's dark mode flag at the moment the dialog is built.
        val dialogTheme =
            if (modeManager.isColorThemeDark) R.style.AuthorTodayFragment_DialogDarkTheme else R.style.AuthorTodayFragment_DialogTheme

        // Reads the screen under its class name, the same key WorkContentScreenImpl.createFragment
        // writes. A missing argument fails with the message below, and a screen of another subtype
        // fails the cast.
        val workContentScreen = requireNotNull(
            requireArguments().getParcelable<AuthorTodayFragmentScreen>(
                WorkContentScreenImpl::class.java.name
            )
        ) { "Fragment Screen (${WorkContentScreenImpl::class.java.name}) is null" } as WorkContentScreenImpl

        // A null current chapter is sent as -1, so the presenter always gets a non-null id.
        presenter.openWorkContent(workContentScreen.workId, workContentScreen.currentChapterId ?: -1)

        // Returns a bare themed Dialog; its content comes from onCreateView returning the binding
        // root.
        return Dialog(requireContext(), dialogTheme)
    }

    override fun getDependencies(): List<Module> {
        return listOf(workContentModule)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return fragmentBinding.root
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        bindClickListeners()

        // The list starts invisible and only becomes opaque when the appearance animation in
        // onContent ends.
        fragmentBinding.recyclerView.alpha = 0f
    }
    //endregion

    //region View State
    override fun setState(contentState: WorkContent.ContentState) {
        // Each state maps to one root layout mode: loading, content or error.
        when (contentState) {
            is WorkContent.ContentState.OnLoading -> showLoading()
            is WorkContent.ContentState.OnContent -> onContent(contentState)
            is WorkContent.ContentState.OnError -> onError(contentState)
        }
    }

    /**
     * Inside with, showLoading resolves to the root layout's method, not to this private function,
     * so there is no recursion.
     */
    private fun showLoading() = with(fragmentBinding.root) {
        showLoading()
    }

    private fun onContent(state: WorkContent.ContentState.OnContent) {
        setupHeader(state.readerContentInfo)

        // The adapter gets the chapter id along with the info, so it can mark the current chapter.
        contentAdapter.updateContent(state.currentChapterId, state.readerContentInfo)

        val safeBinding = fragmentBinding

        with(safeBinding.recyclerView) {
            // Stopping any running fling first keeps it from moving the list after the new sorting
            // and scroll position are applied.
            stopScroll()
            bindSorting(state.sorting)
            playAnimation(
                anim = R.anim.work_content_appearance,
                onEnd = { alpha = 1f }
            )
        }

        // Runs after the adapter update so the target index matches the new list order.
        scrollToCurrentChapter(state)

        safeBinding.root.showContent()

        // The screen is read again here for its header mode; a missing argument fails the same way
        // as in onCreateDialog.
        val screen = requireNotNull(
            requireArguments().getParcelable<AuthorTodayFragmentScreen>(
                WorkContentScreenImpl::class.java.name
            )
        ) { "Fragment Screen (${WorkContentScreenImpl::class.java.name}) is null" }

        setHeadedViewVisibility(contentScreenMode = (screen as WorkContentScreenImpl).contentScreenMode)
    }

    /**
     * Back dismisses the dialog, and the retry button asks the presenter to load again, which goes
     * back through setState.
     */
    private fun onError(state: WorkContent.ContentState.OnError) {
        with(fragmentBinding.root) {
            val errorState = errorStateFactory.createWithRetryButton(
                message = state.errorMessage,
                onBack = { dismiss() },
                firstButtonAction = { presenter.reload() })
            showError(errorState)
        }
    }
    //endregion

    private fun trackScreen() = eventManager.trackEvent(
        EventManager.AuthorTodayEvent.Screen(
            "work_content",
            WorkContentFragmentImpl::class.java.name,
            "work_content",
        )
    )

    private fun showImageViewer(
        transitionSrc: ImageView, url: String, workId: Int, format: WorkFormat
    ) {
        // The viewer gets a one-item list holding just this URL and loads it with the same loader
        // settings as the header, animating from the tapped cover.
        imageViewer = StfalconImageViewer.Builder(requireContext(), listOf(url)) { view, s ->
            loadPosterImage(view!!, s!!, workId, format)
        }.withHiddenStatusBar(false).withTransitionFrom(transitionSrc).show()
    }

    private fun loadPosterImage(
        imageView: ImageView, imageUrl: String, workId: Int, format: WorkFormat
    ) {
        val placeholder = format.coverPlaceholderRes()
        // The load is tied to the cover file for this work id and does not prefer the cache. The
        // placeholder doubles as the fallback when the image can't be loaded.
        imageLoader.load(coverFile.getCoverFile(workId), cacheFirst = false) {
            fromUrl(imageUrl)
            asBitmap()
            into(imageView)
            dontAnimate()
            placeholder(placeholder)
            fallback(placeholder)
        }
    }

    private fun bindClickListeners() {
        val safeBinding = fragmentBinding
        // Tapping coverImage closes the dialog.
        safeBinding.coverImage.setOnClick { dismiss() }
        safeBinding.iconImage.setOnClick { presenter.toggleSorting() }
    }

    //region Helpers
    private fun scrollToCurrentChapter(state: WorkContent.ContentState.OnContent) {
        // indexOfFirst gives -1 when no chapter has the current id.
        val chapterPosition = state.readerContentInfo.chapterList.indexOfFirst {
            it.id == state.currentChapterId
        }

        fragmentBinding.recyclerView.scrollToPosition(chapterPosition)
    }

    /**
     * Mode 0 shows the header and 1 hides it. Any other value leaves it as setupHeader set it,
     * which is visible.
     */
    private fun setHeadedViewVisibility(contentScreenMode: Int) {
        val safeBinding = fragmentBinding
        when (contentScreenMode) {

            0 -> {
                safeBinding.constraintContainer.visibility = View.VISIBLE
            }

            1 -> {
                safeBinding.constraintContainer.visibility = View.GONE
            }
        }
    }

    private fun setupHeader(readerContentInfo: WorkContentInfo) {
        val safeBinding = fragmentBinding
        val format = readerContentInfo.workFormat

        // WorkFormat.Any reuses the e-book label.
        val chipText = when (format) {
            WorkFormat.EBook -> getString(R.string.work_content_ebook_title)
            WorkFormat.Audiobook -> getString(R.string.work_content_audiobook_title)
            WorkFormat.Any -> getString(R.string.work_content_ebook_title)
        }

        safeBinding.descriptionText.text = chipText
        safeBinding.subtitleText.text = readerContentInfo.title
        // Only confirmed authors are listed; for confirmed authors "A" and "B" plus an unconfirmed
        // "C", the text is "A, B".
        safeBinding.titleText.text =
            readerContentInfo.authors.filter { it.confirmed }.joinToString(", ") { it.fio }

        val placeholder = format.coverPlaceholderRes()

        with(readerContentInfo) {
            val url = coverURL
            // With a cover URL the image is loaded and made tappable; without one only the
            // placeholder for the format is shown and no click handler is set here.
            if (url != null) {
                imageLoader.load(coverFile.getCoverFile(workId), cacheFirst = false) {
                    fromUrl(url)
                    into(safeBinding.shapeImage)
                    asBitmap()
                    placeholder(placeholder)
                    fallback(placeholder)
                }

                // The click is registered with a string resource alongside the handler that opens
                // the viewer.
                safeBinding.shapeImage.setOnClick(R.string.work_content_cover_event) {
                    showImageViewer(
                        transitionSrc = safeBinding.shapeImage,
                        workId = workId,
                        format = workFormat,
                        url = url
                    )
                }
            } else {
                safeBinding.shapeImage.setImageResource(placeholder)
            }
        }

        safeBinding.constraintContainer.isVisible = true
    }

    private fun setupRecycler() {
        contentAdapter = ContentAdapter(ContentDiffCallback)

        with(fragmentBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
            // Fixed size tells the RecyclerView that content changes don't alter its own
            // dimensions, so it can skip a re-layout.
            setHasFixedSize(true)
        }

        // A chapter tap records the click, passes the chapter id to the presenter, then closes the
        // dialog, in that order.
        contentAdapter.chapterSelectedListener = {
            onListItemClick(R.string.work_content_chapter_click_event)
            presenter.selectChapter(chapterId = it)
            dismiss()
        }
    }

    private fun bindSorting(sorting: ContentSorting) {
        val context = fragmentBinding.root.context
        // Each sorting value picks a matching icon and an accessible description for the toggle
        // button.
        val (icon, stringResId) = when (sorting) {
            ContentSorting.FromOldToNew -> context.getDrawableCompat(R.drawable.ic_sorting_old_to_new) to R.string.work_content_sorting_old_to_new
            ContentSorting.FromNewToOld -> context.getDrawableCompat(R.drawable.ic_sorting_new_to_old) to R.string.work_content_sorting_new_to_old
        }
        fragmentBinding.iconImage.setImageDrawable(icon)
        fragmentBinding.iconImage.contentDescription = context.getString(stringResId)
    }
    //endregion

    @Parcelize
    class WorkContentScreenImpl(
        val contentScreenMode: Int, val workId: Int, val currentChapterId: Int?
    ) : WorkContentScreen(contentScreenMode, workId, currentChapterId) {

        /**
         * Creates the fragment by reflection, without using the given factory, and stores this
         * screen under its class name so onCreateDialog and onContent can read it back.
         */
        override fun createFragment(factory: FragmentFactory): WorkContentFragmentImpl {
            return WorkContentFragmentImpl::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable(this@WorkContentScreenImpl.javaClass.name, this@WorkContentScreenImpl)
                }
            }
        }
    }
}
