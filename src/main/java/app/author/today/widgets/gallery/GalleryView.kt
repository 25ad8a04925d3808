/*
 * Shows a work's book trailer and its illustration gallery in one vertical layout. Illustrations
 * go to a horizontal RecyclerView through GalleryAdapter, and a trailer URL becomes an embedded
 * iframe player. Setting videoUrl checks the URL's host, pulls a YouTube or Vimeo id out of it,
 * builds iframe HTML and hands that HTML to the single AtIFrameVideoPlayerView kept in
 * videoPlayer. The player is created only once fullScreenCallback is set. It is removed on detach
 * and rebuilt on attach by assigning videoUrl to itself, and each section title is hidden when it
 * has nothing to show.
 */
package app.author.today.widgets.gallery

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core_shared_entities.entity.WorkGalleryImage
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewGalleryBinding
import app.author.today.widgets.video.AtIFrameVideoPlayerView
import java.util.regex.Pattern

class GalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    enum class VideoSource {
        YOUTUBE,
        VIMEO
    }

    var videoUrl: String? = null
        set(value) {
            field = value
            // Any non-null string parses to a Uri; one whose host parseVideoSource does not
            // recognise is treated as no URL.
            val uri = if (value != null) {
                Uri.parse(value).takeIf { runCatching { parseVideoSource(it) }.isSuccess }
            } else null
            if (uri != null) {
                binding.bookTrailerTitle.visibility = View.VISIBLE
                setupVideoPlayer(uri)
            } else {
                // Removing the player first means a cleared or unrecognised URL does not leave the
                // previous trailer's player in the container.
                removePlayer()

                binding.bookTrailerTitle.visibility = View.GONE
            }
        }

    var images: List<WorkGalleryImage> = emptyList()
        set(value) {
            field = value
            adapter.submitList(value)
            // The illustrations title follows the same list, so an empty list hides the section
            // header.
            binding.illustrationsTitle.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    var showMessage: ((String, Boolean) -> Unit)? = null

    var fullScreenCallback: AtIFrameVideoPlayerView.FullScreenCallback? = null

    private val binding: ViewGalleryBinding =
        ViewGalleryBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The callbacks scroll the horizontal list to a requested position and forward messages;
     * showMessage is read only when a message arrives, so it may be assigned after construction.
     */
    private val adapter = GalleryAdapter(
        GalleryDiffCallback,
        { scrollTo -> binding.list.scrollToPosition(scrollTo) },
        { message, isYouTube -> showMessage?.invoke(message, isYouTube) }
    ).apply {
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll position until the adapter has
        // items, so the state is not spent on an empty list.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block sees
     * binding and adapter already set; placed above them it would read uninitialised fields.
     */
    init {
        orientation = VERTICAL
        initRecyclerView()
    }

    private fun String.extractVimeoId(): String? {
        val pattern = Pattern.compile("(?<=vimeo\\.com/)\\d+")
        val matcher = pattern.matcher(this)
        return if (matcher.find()) matcher.group() else null
    }

    private fun String.extractYoutubeId(): String? {
        val pattern =
            Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu\\.be/)[^#\\&\\?]+")
        val matcher = pattern.matcher(this)
        return if (matcher.find()) matcher.group() else null
    }

    private fun parseVideoSource(url: Uri): VideoSource = when {
        // containsMatchIn only needs the authority to contain a match, so a host such as
        // "m.youtube.com" counts as YouTube; YouTube is checked before Vimeo.
        YOUTUBE_REGEX.containsMatchIn(url.authority.orEmpty()) -> VideoSource.YOUTUBE
        VIMEO_REGEX.containsMatchIn(url.authority.orEmpty()) -> VideoSource.VIMEO
        else -> throw Exception("Неизвестный источник видео в трейлере ${url.authority}")
    }

    private fun removePlayer() {
        // Clearing videoPlayer makes the next setupPlayer build a fresh view instead of reusing
        // the removed one.
        videoPlayer?.let { player ->
            binding.container.removeView(player)
            videoPlayer = null
        }
    }

    private fun initRecyclerView() {
        binding.list.run {
            this.adapter = this@GalleryView.adapter
            this.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun setupPlayer(iframeData: String) {
        // Without a fullScreenCallback nothing is created or updated; the trailer appears only
        // after one is set and the setter runs again, for example on re-attach.
        val fullScreenCallback = this.fullScreenCallback ?: return

        val player = videoPlayer ?: AtIFrameVideoPlayerView(context)
        player.id = R.id.exo_player

        // An existing player is not added twice, since ViewGroup.addView throws for a child that
        // already has a parent.
        if (binding.container.indexOfChild(player) == -1) {
            binding.container.addView(
                player, LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
        player.setIframeData(iframeData, fullScreenCallback)

        videoPlayer = player
    }

    private var videoPlayer: AtIFrameVideoPlayerView? = null

    private fun setupVideoPlayer(url: Uri) {
        when (parseVideoSource(url)) {
            VideoSource.YOUTUBE -> setupYoutubePlayer(url)
            VideoSource.VIMEO -> setupVimeoPlayer(url)
            else -> {}
        }
    }

    private fun setupVimeoPlayer(url: Uri) {
        // An id that is missing or does not fit in an Int leaves the current player as it is.
        url.toString().extractVimeoId()?.toIntOrNull()
            ?.let { id ->
                val iframe =
                    """<iframe src="https://player.vimeo.com/video/%s" width="100%%" height="240" frameborder="0" allow="accelerometer; autoplay; fullscreen; picture-in-picture" allowfullscreen></iframe>""".format(
                        id
                    )

                setupPlayer(iframe)
            }
    }

    private fun setupYoutubePlayer(url: Uri) {
        // The id taken from the URL text is tried first, then the v query parameter; with neither,
        // the player is removed and no iframe is built.
        val id = url.toString().extractYoutubeId() ?: url.getQueryParameter("v")
            ?: return removePlayer()
        // In both templates "%%" becomes a literal "%" after format, giving width "100%", and %s
        // takes the id; Uri.encode percent-encodes it before it enters the src URL.
        val iFrame =
            """<iframe width="100%%" height="240" src="https://www.youtube.com/embed/%s" title="YouTube video player" frameborder="0" allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture" allowfullscreen></iframe>""".format(
                Uri.encode(id)
            )

        setupPlayer(iFrame)
    }

    override fun onAttachedToWindow() {
        // Reassigning videoUrl reruns its setter and so rebuilds the player that
        // onDetachedFromWindow removed.
        videoUrl = videoUrl
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The player leaves the view tree while detached and is recreated from videoUrl on the
        // next attach.
        removePlayer()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * These are matched against the URL authority only; the path is handled by the extract
         * functions.
         */
        private val YOUTUBE_REGEX = """(.*youtube.com)|(.*youtu.be)""".toRegex()
        private val VIMEO_REGEX = """.*vimeo.com""".toRegex()
    }
}
