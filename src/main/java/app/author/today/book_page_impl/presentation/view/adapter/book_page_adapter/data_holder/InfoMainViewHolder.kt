/*
 * Binds one book page item into a ConstraintLayout block: cover, title and date, status chip,
 * length, series, contests, form and genres, authors, reciter and an icon Flow. Clickable spans
 * and listeners send taps to bookPageEventHandler. Each bind first anchors every row from
 * collectTitleViews to endGuideline, which sits right of the cover or at the left inset. It then
 * fills the views and registers a one-shot layout listener that moves rows lying below the cover
 * back to the parent start. The needsRelayout flag links applyTitleConstraints to that listener,
 * and the listeners set in init repeat the cycle when the container width or the cover height
 * changes.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.content.res.ColorStateList
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.buildSpannedString
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.core.view.isVisible

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetMainInfoBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemInfoMain
import app.author.today.core.extensions.attrColor
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.formatDate
import app.author.today.core.extensions.formatDuration
import app.author.today.core.extensions.formatPages
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes

import com.google.android.material.chip.ChipDrawable
import com.stfalcon.imageviewer.StfalconImageViewer

/**
 * The constraints it rewrites live on binding.infoLayout and survive between binds, so
 * applyTitleConstraints must run before new content is measured, or rows moved for the previous
 * item would stay at the parent start.
 */
internal class InfoMainViewHolder(
    containerView: View,
    private val imageLoader: ImageLoader,
    private val workCoverFile: WorkCoverFile,
    private val bookPageEventHandler: BookPageEventHandler,
) : BookPageViewHolder(containerView) {

    private val binding = WidgetMainInfoBinding.bind(containerView)
    private val accentColor = itemContext.attrColor(R.attr.f)
    /**
     * Guideline begin when a cover is shown; noCoverGuidelineOffset serves both as guideline begin
     * without a cover and as the start margin of rows moved below the cover.
     */
    private val coverGuidelineOffset = itemContext.dpToPx(140f)
    private val noCoverGuidelineOffset = itemContext.dpToPx(16f)
    /**
     * Set by applyTitleConstraints and cleared by the first scheduled listener that fires, so when
     * several listeners are pending only one of them rewrites the constraints.
     */
    private var needsRelayout = false

    init {
        // A width change can rewrap the rows and shift their tops relative to the cover bottom, so
        // the guideline anchoring and the below-cover check are redone.
        binding.root.addOnLayoutChangeListener { _, left, _, right, bottom, prevLeft, _, prevRight, prevBottom ->
            if ((right - left) != (prevRight - prevLeft)) {
                applyTitleConstraints()
                scheduleConstraintRelayout()
            }
            // The reapply is posted rather than run inside the layout callback. Only a change of
            // bottom triggers it, so a layout that keeps the same bottom does not request another.
            if (bottom != prevBottom) binding.root.post {
                resetConstraintSet()
            }
        }
        // A cover height change, for example after the bitmap arrives, moves the cover bottom that
        // decides which rows count as below it.
        binding.coverImage.addOnLayoutChangeListener { _, _, top, _, bottom, _, prevTop, _, prevBottom ->
            if ((bottom - top) != (prevBottom - prevTop)) {
                applyTitleConstraints()
                scheduleConstraintRelayout()
            }
        }
    }

    /**
     * With no contests countText is hidden. Otherwise it gets a prefix from one resource when
     * there is exactly one contest and another for more, then each title drawn as a chip, with
     * contests separated by ", ".
     */
    private fun bindContests(contests: List<Contest>) {
        if (contests.isNotEmpty()) {
            binding.countText.isVisible = true
            binding.countText.text = buildSpannedString {
                append(
                    itemContext.getString(
                        when {
                            contests.size == 1 -> R.string.w
                            else -> R.string.x
                        }
                    )
                )
                contests.forEachIndexed { index, contest ->
                    val chip = ChipDrawable.createFromResource(itemContext, R.xml.a)
                    chip.setText(contest.title.trim())
                    chip.setTextSize(binding.countText.textSize)
                    // ImageSpan draws the drawable within its bounds, so without setting them to
                    // the intrinsic size the chip would take no space.
                    chip.setBounds(0, 0, chip.getIntrinsicWidth(), chip.getIntrinsicHeight())
                    chip.setTextColor(itemContext.attrColor(R.attr.b))
                    // The title text stays in the string and the ImageSpan draws the chip over it;
                    // ALIGN_CENTER exists only from API 29 (Q), so older versions align to the
                    // baseline.
                    append(
                        contest.title,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ImageSpan(chip, ImageSpan.ALIGN_CENTER)
                        } else {
                            ImageSpan(chip, ImageSpan.ALIGN_BASELINE)
                        },
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The click range is the last contest.title.length characters just appended:
                    // with length 20 and title "Cup" it covers 17..20. It uses the untrimmed
                    // title, matching the appended text rather than the chip label.
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            bookPageEventHandler.handleEvent(BookPageEvent.OnContestClicked(contest))
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            // Оформление ссылки не применяется, чтобы чип выглядел как есть
                        }
                    }, length - contest.title.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (index != contests.lastIndex) {
                        append(", ")
                    }
                }
            }
            // Without a link movement method the TextView does not route taps to its
            // ClickableSpans.
            binding.countText.movementMethod = LinkMovementMethodCompat.getInstance()
        } else {
            binding.countText.isVisible = false
        }
    }

    /**
     * With a null series ratingText is hidden. seriesWorkNumber is shown plus one, so 0 gives "
     * #1", and a null number adds nothing after the title.
     */
    private fun bindSeries(series: Series<*>?, seriesWorkNumber: Int?) {
        if (series != null) {
            binding.ratingText.isVisible = true
            binding.ratingText.text = buildSpannedString {
                append(itemContext.getString(R.string.y))
                append(" ")
                append(series.title, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        bookPageEventHandler.handleEvent(BookPageEvent.OnSeriesLinkClicked(series.id))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                seriesWorkNumber?.let {
                    append(" #${it + 1}")
                }
            }
            binding.ratingText.movementMethod = LinkMovementMethodCompat.getInstance()
        } else {
            binding.ratingText.isVisible = false
        }
    }

    /**
     * One attribute color drives the text, the stroke and the icon tint. The icon is mutated
     * before tinting so the tint does not spread to other users of the same drawable state, and a
     * null iconRes clears the icon.
     */
    private fun bindStatusChip(@StringRes textRes: Int, @AttrRes colorRes: Int, @DrawableRes iconRes: Int?) {
        binding.statusChip.apply {
            val color = context.attrColor(colorRes)
            text = context.getString(textRes)
            chipIcon = iconRes?.let { context.getDrawable(it)?.mutate()?.apply { setTint(color) } }
            setTextColor(color)
            chipStrokeColor = ColorStateList.valueOf(color)
        }
    }

    /**
     * Branch order sets the priority: a promo fragment wins even when finished, giving no icon. A
     * finished audiobook has its own text and icon, and the unfinished case picks its icon by
     * isAudiobook.
     */
    private fun bindStatus(isAudiobook: Boolean, isPromoFragment: Boolean, isFinished: Boolean) {
        when {
            isPromoFragment -> bindStatusChip(R.string.N, R.attr.d, null)
            isFinished && isAudiobook -> bindStatusChip(R.string.V, R.attr.e, R.drawable.e)
            isFinished -> bindStatusChip(R.string.U, R.attr.e, R.drawable.h)
            else -> bindStatusChip(R.string.W, R.attr.d, if (isAudiobook) R.drawable.e else R.drawable.g)
        }
    }

    /**
     * Calling super keeps the TextView's link color and only the underline is removed. Form and
     * genre spans skip super and paint accentColor instead.
     */
    private fun createAuthorSpan(author: Author): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                bookPageEventHandler.handleEvent(BookPageEvent.OnAuthorClicked(author))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }

    private fun createFormSpan(workForm: WorkFormEntity): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                bookPageEventHandler.handleEvent(BookPageEvent.OnFormClicked(workForm))
            }

            /**
             * super is not called, so the default link styling is not applied and accentColor
             * replaces it.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = accentColor
            }
        }
    }

    private fun createGenreSpan(genre: CommonGenreItem): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                bookPageEventHandler.handleEvent(BookPageEvent.OnGenreClicked(genre))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = accentColor
            }
        }
    }

    private fun createReciterSpan(reciter: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                bookPageEventHandler.handleEvent(BookPageEvent.OnReciterClicked(reciter))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Повторно применяет текущие констрейнты разметки
     */
    private fun resetConstraintSet() {
        // clone reads the constraints currently on infoLayout's children. Applying them again
        // keeps whatever applyTitleConstraints and the scheduled relayout last set, while making
        // ConstraintLayout lay out the block again.
        ConstraintSet().also {
            it.clone(binding.infoLayout)
            it.applyTo(binding.infoLayout)
        }
    }

    /**
     * Выравнивает все строки по направляющей справа от обложки
     */
    private fun applyTitleConstraints() {
        val binding = binding
        // Raised before the new constraints are applied so that the listener from the following
        // scheduleConstraintRelayout call performs the move.
        needsRelayout = true
        ConstraintSet().also {
            it.clone(binding.infoLayout)
            // Every row starts at the guideline with no margin; rows that end up under the cover
            // are moved later, once their positions are measured.
            binding.collectTitleViews().forEach { view ->
                it.connect(
                    view.id,
                    ConstraintSet.START,
                    binding.endGuideline.id,
                    ConstraintSet.START,
                    0
                )
            }
            it.applyTo(binding.infoLayout)
        }
    }

    /**
     * После следующей раскладки переносит к левому краю строки, оказавшиеся ниже обложки
     */
    private fun scheduleConstraintRelayout() {
        val binding = binding
        val container = binding.root
        // The listener removes itself on its first call, so it runs exactly once, after the next
        // layout pass, when row tops and the cover bottom hold measured values.
        container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                // Another pending listener may already have consumed the flag; in that case this
                // one only unregisters.
                if (!needsRelayout) return
                needsRelayout = false
                ConstraintSet().also {
                    it.clone(binding.infoLayout)
                    // A row keeps the guideline only if its top is at or above the cover bottom
                    // and, for a Flow, the top of its last referenced view is too. For example,
                    // with the cover bottom at 400 and chipFlow at 380 but its last item at 410,
                    // the whole flow moves to the parent start. Each Flow here needs at least one
                    // referenced id, since last() throws on an empty array.
                    binding.collectTitleViews()
                        .filterNot { view ->
                            view.top <= binding.coverImage.bottom && (view !is Flow || binding.root.findViewById<View>(
                                view.referencedIds.last()
                            ).top <= binding.coverImage.bottom)
                        }
                        .forEach { view ->
                            it.connect(
                                view.id,
                                ConstraintSet.START,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.START,
                                noCoverGuidelineOffset
                            )
                        }
                    it.applyTo(binding.infoLayout)
                }
            }
        })
    }

    /**
     * Only these rows take part in guideline anchoring and the below-cover move; other views keep
     * the constraints from the layout.
     */
    private fun WidgetMainInfoBinding.collectTitleViews(): List<View> {
        return listOf(
            titleText,
            authorText,
            chipFlow,
            tagFlow,
            subtitleText,
            ratingText,
            countText,
            statusText
        )
    }

    /**
     * Each author name gets a span ending before its ", " separator. For "A B" and "C", after the
     * first append the length is 5 with separator 2, giving 0..3; then the length is 6 with
     * separator 0, giving 5..6. A null reciter hides statusText.
     */
    private fun bindAuthors(authors: List<Author>, reciter: String?) {
        val authorsSpannable = buildSpannedString {
            authors.forEachIndexed { index, author ->
                append(author.fio)
                val separatorLength = if (authors.size - 1 > index) {
                    append(", ")
                    2
                } else {
                    0
                }
                setSpan(
                    createAuthorSpan(author),
                    length - author.fio.length - separatorLength,
                    length - separatorLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.authorText.text = authorsSpannable
        binding.authorText.movementMethod = LinkMovementMethodCompat.getInstance()

        if (reciter != null) {
            binding.statusText.isVisible = true
            binding.statusText.text = buildSpannedString {
                append(itemContext.getString(R.string.P))
                append(" ")
                append(reciter, createReciterSpan(reciter), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.statusText.movementMethod = LinkMovementMethodCompat.getInstance()
        } else {
            binding.statusText.isVisible = false
        }
    }

    /**
     * A null or empty URL hides the cover and moves the guideline to the inset, so the rows start
     * near the left edge. Otherwise the image loads through the cache file keyed by workId, and
     * format picks the placeholder and fallback.
     */
    private fun bindCover(workId: Int, coverUrl: String?, format: WorkFormat) {
        if (!coverUrl.isNullOrEmpty()) {
            binding.coverImage.isVisible = true
            binding.endGuideline.setGuidelineBegin(coverGuidelineOffset)
            val coverPlaceholder = format.coverPlaceholderRes()
            imageLoader.configureCacheFile(workCoverFile.getCoverFile(workId), false) {
                fromUrl(coverUrl)
                preload()
                into(binding.coverImage)
                asBitmap()
                placeholder(coverPlaceholder)
                fallback(coverPlaceholder)
                downsample()
            }
            // The full-screen viewer loads its single URL through the same cache file as the
            // thumbnail, without animation, and animates from coverImage.
            binding.coverImage.setOnClickListener {
                StfalconImageViewer.Builder(itemContext, listOf(coverUrl)) { view, image ->
                    imageLoader.configureCacheFile(workCoverFile.getCoverFile(workId), false) {
                        fromUrl(image)
                        preload()
                        into(view)
                        asBitmap()
                        dontAnimate()
                        placeholder(coverPlaceholder)
                        fallback(coverPlaceholder)
                    }
                }
                    .withHiddenStatusBar(true)
                    .withTransitionFrom(binding.coverImage)
                    .allowSwipeToDismiss(true)
                    .show()
            }
        } else {
            binding.coverImage.isVisible = false
            binding.endGuideline.setGuidelineBegin(noCoverGuidelineOffset)
        }
    }

    /**
     * The form title always comes first and " / " is appended regardless of genres, so with null
     * or empty genres the text ends with that separator.
     */
    private fun bindFormAndGenres(form: WorkFormEntity, genres: List<CommonGenreItem>?) {
        val subtitle = buildSpannedString {
            append(
                form.mobileTitle,
                createFormSpan(form),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            append(" / ")
            genres?.forEachIndexed { index, genre ->
                genre.apply {
                    append(
                        name,
                        createGenreSpan(this),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
                if (genres.lastIndex > index) {
                    append(", ")
                }
            }
        }
        binding.subtitleText.text = subtitle
        binding.subtitleText.movementMethod = LinkMovementMethodCompat.getInstance()
    }

    private fun bindIcons(data: ItemInfoMain) {
        // The Flow references only the icons that are shown, in fixed order, with footerText
        // always last. That keeps the id array non-empty for the last() lookup in
        // scheduleConstraintRelayout.
        binding.tagFlow.setReferencedIds(
            arrayOf(
                binding.badgeImage.id.takeIf { data.isAtRecommended },
                binding.arrowImage.id.takeIf { data.isTTSAvailable },
                binding.coverFrame.id.takeIf { data.isOnlyAdult },
                binding.footerText.id
            ).filterNotNull().toIntArray()
        )
        binding.badgeImage.isVisible = data.isAtRecommended
        binding.arrowImage.isVisible = data.isTTSAvailable
        binding.coverFrame.isVisible = data.isOnlyAdult
        binding.badgeImage.setOnClickListener {
            bookPageEventHandler.handleEvent(BookPageEvent.OnRecommendClicked)
        }
        binding.arrowImage.setOnClickListener {
            bookPageEventHandler.handleEvent(BookPageEvent.OnTtsClicked)
        }
    }

    private fun bindExclusive(data: ItemInfoMain) {
        binding.decoration.exclusive = data.isExclusive
    }

    private fun bindTitleAndDate(data: ItemInfoMain) {
        binding.titleText.text = data.title
        // The finish date is preferred, then the last update date; if both are null the text is
        // cleared.
        binding.tagText.text = data.finishDate?.formatDate(itemContext, false)
            ?: data.lastUpdateDate?.formatDate(itemContext, false)
    }

    private fun bindLength(data: ItemInfoMain) {
        // Audiobooks show workLength as a duration; every other format shows it as pages.
        binding.footerText.text =
            if (data.format == WorkFormat.Audiobook) data.workLength.formatDuration(itemContext, false)
            else data.workLength.formatPages(itemContext)
    }

    /**
     * Items that are not ItemInfoMain leave the views untouched. The order matters: the
     * constraints are reset and the flag raised first, the content is bound and the guideline
     * placed by bindCover, and the relayout is scheduled last so it measures the new texts and
     * icons.
     */
    override fun onBindItem(bookPageItem: BookPageItem) {
        (bookPageItem as? ItemInfoMain)?.let { data ->
            applyTitleConstraints()

            val isAudiobook = data.format == WorkFormat.Audiobook

            bindTitleAndDate(data)
            bindCover(data.workId, data.coverUri, data.format)

            bindStatus(isAudiobook, data.promoFragment, data.isFinished)
            bindLength(data)

            bindSeries(data.series, data.seriesWorkNumber)
            // The collections are narrowed with filterIsInstance, so elements of other types are
            // dropped before binding.
            bindContests(data.contests.filterIsInstance<Contest>())
            bindFormAndGenres(data.form, data.genres?.filterIsInstance<CommonGenreItem>())

            bindAuthors(data.authors.filterIsInstance<Author>(), data.reciter)
            bindIcons(data)
            bindExclusive(data)

            scheduleConstraintRelayout()
        }
    }
}
