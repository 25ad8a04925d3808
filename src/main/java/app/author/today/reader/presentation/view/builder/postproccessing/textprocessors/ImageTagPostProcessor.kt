/*
 * Rewrites each img tag in HTML content to point at the URL from PathBuilder.buildSiteUrl, to
 * carry a layout class and, when both its sizes are numeric, to fit within 80% of the screen. A
 * first pass builds a map from each original tag text to its rebuilt tag. The process method then
 * applies each entry as a plain string replacement over the whole content. Each rebuilt tag is
 * followed by SPACER_TAG.
 */
package app.author.today.reader.presentation.view.builder.postproccessing.textprocessors

import android.content.Context
import android.os.Build
import app.author.today.core.extensions.screenHeight
import app.author.today.core.extensions.screenWidth
import app.author.today.net.data.PathBuilder
import app.author.today.reader.domain.entity.TextSettings
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Класс будет обработывать все тэги img в HTML контенте
 * @property PATTERN_IMG_BLOCK поиск блоков тэгов img
 * @property PATTERN_IMG_SOURCE поиск значения src у тэга img
 * @property PATTERN_IMG_WIDTH поиск значения width у тэга img
 * @property PATTERN_IMG_HEIGHT поиск значения height у тэга img
 * @property PATTERN_IMG_CLASS поиск значения class у тэга img
 */
class ImageTagPostProcessor(private val context: Context) : TextProcessor {

    /**
     * These values are computed on each access, so every pass uses the current screen size; for
     * example, a 1080 px wide screen gives 864.
     */
    private val percentOfContainerWidth get() = (context.screenWidth() * .80).roundToInt()
    private val percentOfContainerHeight get() = (context.screenHeight() * .80).roundToInt()

    private fun buildImageReplacements(content: String, textSettings: TextSettings) = mutableMapOf<String, String>().apply {
        val containerWidth = percentOfContainerWidth
        val containerHeight = percentOfContainerHeight
        val matcherBlock = Pattern.compile(PATTERN_IMG_BLOCK).matcher(content)
        while (matcherBlock.find()) {
            val blockImgTag = matcherBlock.group(1)?.takeIf { it.isNotEmpty() } ?: continue
            // A tag whose src is missing or empty gets no map entry and stays in the content as it
            // is.
            val src = Pattern.compile(PATTERN_IMG_SOURCE).matcher(blockImgTag).run { if (find()) group(1) else "" }?.takeIf { it.isNotEmpty() } ?: continue
            var widthReal: Int? = null
            Pattern.compile(PATTERN_IMG_WIDTH).matcher(blockImgTag).run {
                // Values such as "50%" or "300px" fail toIntOrNull and are treated as absent.
                if (find()) group(1)?.toIntOrNull()?.let { widthReal = it }
            }
            var heightReal: Int? = null
            Pattern.compile(PATTERN_IMG_HEIGHT).matcher(blockImgTag).run {
                if (find()) group(1)?.toIntOrNull()?.let { heightReal = it }
            }
            val imageUrl = PathBuilder.buildSiteUrl(src)
            val finalTagImg = buildString {
                var imgWidth: Int? = widthReal
                var imgHeight: Int? = heightReal
                append("<img ")
                val mutableImageClasses = Pattern.compile(PATTERN_IMG_CLASS).matcher(blockImgTag)
                    .run { if (find()) group(1)?.split(" ") ?: listOf() else listOf() }
                    .toMutableList()
                // On Android 10 (API 29), the tag's own classes are dropped and only the size
                // class below is kept.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
                    mutableImageClasses.clear()
                // img-default marks tags that have both numeric dimensions. Any other tag gets
                // img-fallback-size and no width or height attributes.
                if (widthReal != null && heightReal != null) mutableImageClasses.add("img-default") else mutableImageClasses.add("img-fallback-size")
                append("class='${mutableImageClasses.joinToString(" ")}' ")
                if (imgWidth != null && imgHeight != null) {
                    // уменьшаем изображение пропорционально, чтобы оно поместилось в экран
                    val widthRatio = imgWidth.toDouble() / containerWidth
                    val heightRatio = imgHeight.toDouble() / containerHeight
                    // Width overflow always triggers scaling, while height overflow does so only
                    // in Page mode. In Scroll mode the scale always comes from width; otherwise it
                    // comes from the larger ratio. Example: 1600x900 in an 864x1536 container
                    // gives ratios 1.85 and 0.59, so the scale is 1/1.85 and the result is
                    // 864x486.
                    if (widthRatio > 1.0 || textSettings.readerMode is TextSettings.ReaderMode.Page && heightRatio > 1.0) {
                        val scale = if (widthRatio > heightRatio || textSettings.readerMode == TextSettings.ReaderMode.Scroll) 1 / widthRatio else 1 / heightRatio
                        imgWidth = (imgWidth * scale).roundToInt()
                        imgHeight = (imgHeight * scale).roundToInt()
                    }
                    append("width=\"$imgWidth\" height=\"$imgHeight\" ")
                }
                append("src=\"$imageUrl\" />$SPACER_TAG")
            }
            // Identical tags map to the same key, so duplicates collapse into one entry that later
            // replaces every occurrence.
            put(blockImgTag, finalTagImg)
        }
    }

    override fun process(content: String, textSettings: TextSettings): String {
        var started = content
        for ((key, value) in buildImageReplacements(content, textSettings)) {
            // Each original tag string is replaced literally at every place it occurs.
            started = started.replace(key, value)
        }
        return started
    }

    companion object {
        private const val PATTERN_IMG_BLOCK = "(<img .*?>)"
        private const val PATTERN_IMG_SOURCE = "(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
        private const val PATTERN_IMG_WIDTH = "(?i)<img[^>]+?width\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
        private const val PATTERN_IMG_HEIGHT = "(?i)<img[^>]+?height\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
        private const val PATTERN_IMG_CLASS = "(?i)<img[^>]+?class\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
        private const val SPACER_TAG = "\u3164"
    }
}
