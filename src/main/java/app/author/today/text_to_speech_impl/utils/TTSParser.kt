/*
 * Turns chapter HTML into sentence-tagged markup, then into ordered utterances for speech
 * synthesis. prepareForTTS parses the HTML with jsoup and splits every text node at
 * sentence-ending punctuation. It wraps each piece in a span whose id is tts plus a counter, and
 * prepends spans for work, authors and title. parse reads markup of that shape: it collects the
 * tts spans in order, inserts a marker utterance when a span falls past the current <p> block, and
 * unescapes entities. chunkText separately splits plain text into pieces no longer than a given
 * size.
 */
package app.author.today.text_to_speech_impl.utils

import java.nio.CharBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeVisitor

internal class TTSParser {

    /**
     * escapeText uses only the first three entries, while replaceMnemonics also maps &nbsp; back
     * to U+00A0.
     */
    enum class Mnemonic(val symbol: String, val code: String) {
        LT("<", "&lt;"),
        GT(">", "&gt;"),
        Ampersand("&", "&amp;"),

        // This is not a regular space, use as is
        NoBreakSpace("\u00A0", "&nbsp;")
    }

    /**
     * sentenceId is a span id, or paragraph_N for a paragraph marker; order comes from a counter
     * shared by markers and sentences.
     */
    data class Utterance(val sentenceId: String, val order: Int, val text: String)

    companion object {
        /**
         * Captures the id (starting with tts) and content of a span with no nested tags, so the
         * header ids tts_work, tts_authors and tts_title match too.
         */
        private val ttsSpanPattern = "<span id=\"(tts[^\"]+)\">([^<]*)</span>".toRegex()
        /**
         * A sentence ends at terminal punctuation followed by whitespace or end of input. The bare
         * $ alternative adds an empty match at the end, so findAll never comes back empty. For
         * "Hi. Bye" the end offsets are 4 and 7.
         */
        private val sentenceEndPattern = "[.?!…](\\s+|$)|$".toRegex()
        private val trailingSentenceEndPattern = "[.?!…]\\s*$".toRegex()
        /**
         * Matches strings made only of terminal punctuation and whitespace, so pieces like " ... "
         * are not wrapped in a span.
         */
        private val whitespaceOnlyPattern = "^[.?!…\\s]+$".toRegex()
        /**
         * Any mix of three or more '-', '*' or '_' counts, since the group itself repeats.
         */
        private val horizontalRulePattern = "^\\s*([-*_]){3,}\\s*$".toRegex()
        /**
         * Matches text ending in exactly one dot, e.g. "Hello." but not "Wait...".
         */
        private val singleDotEndPattern = ".*[^.]\\.$".toRegex(RegexOption.DOT_MATCHES_ALL)
        /**
         * \w* also accepts "&;".
         */
        private val htmlEntityPattern = "&[\\w]*;".toRegex()

        /**
         * Splits value into pieces of at most maxUtteranceSize chars. When the buffer is full, it
         * is cut and the part after the cut is carried into the next piece. Example with size 8
         * and "Ab. cdefgh": at 'g' the buffer "Ab. cdef" is cut at index 3, giving "Ab." and then
         * " cdefgh". An empty value gives one empty string.
         */
        fun chunkText(maxUtteranceSize: Int, value: String): List<String> {
            val utterances = mutableListOf<String>()
            val utteranceString = CharBuffer.allocate(maxUtteranceSize)
            utteranceString.position(0)
            for (char in value) {
                if (utteranceString.position() >= maxUtteranceSize) {
                    // Find last sentence end
                    val remain = cutAtLastBoundary(utteranceString)
                    // cutAtLastBoundary left the limit at the cut, so rewinding to 0 makes
                    // toString return only the text before it.
                    utteranceString.position(0)
                    utterances.add(utteranceString.toString())
                    // The full limit is restored before refilling with the carried text; at the
                    // old limit, put would overflow.
                    utteranceString.limit(utteranceString.capacity())
                    utteranceString.position(0)
                    utteranceString.put(remain)
                }

                utteranceString.put(char)
            }

            // Limits the buffer to what was written, so toString returns only the filled part.
            val l = utteranceString.position()
            utteranceString.position(0)
            utteranceString.limit(l)
            utterances.add(utteranceString.toString())
            return utterances
        }

        /**
         * The search starts at index 0, so the cut lands after the first '.' or '\n', else after
         * the first space. Returns the text after the cut and leaves the limit at the cut. If none
         * of these chars is found it returns an empty string and the limit stays at the full
         * length, so the whole buffer becomes one piece.
         */
        private fun cutAtLastBoundary(charBuffer: CharBuffer): String {
            val length = charBuffer.position()
            charBuffer.position(0)
            charBuffer.limit(length)
            var lastEndBoundary = charBuffer.indexOfAny(charArrayOf('.', '\n'))
            if (lastEndBoundary == -1) lastEndBoundary =
                charBuffer.indexOf(' ') // Cut in middle if no sentence end found
            if (lastEndBoundary == -1) return "" // Can't do anything, this is one big sentence
            lastEndBoundary += 1 // Take first char of new sequence
            charBuffer.position(lastEndBoundary)
            val remain = charBuffer.toString()
            charBuffer.limit(lastEndBoundary)
            return remain
        }
    }

    /**
     * For a block-ending piece the span holds trimmed text, so only the trimmed part is swapped
     * and outer whitespace stays outside: " Hi. " becomes " <span ...>Hi.</span> ". Pieces of one
     * char or less after trimming are swapped whole. String.replace swaps every occurrence.
     */
    private fun replaceSentenceText(
        originalStr: String,
        newStr: String,
        endOfSentence: Boolean
    ): String {
        return if (originalStr.trim().length > 1) {
            originalStr.replace(if (endOfSentence) originalStr.trim() else originalStr, newStr)
        } else {
            originalStr.replace(originalStr, newStr)
        }
    }

    /**
     * Any entity not listed in Mnemonic is replaced by an empty string.
     */
    private fun replaceMnemonics(text: String): String {
        return htmlEntityPattern.replace(text) { matchResult ->
            when (matchResult.value) {
                Mnemonic.LT.code -> Mnemonic.LT.symbol
                Mnemonic.GT.code -> Mnemonic.GT.symbol
                Mnemonic.Ampersand.code -> Mnemonic.Ampersand.symbol
                Mnemonic.NoBreakSpace.code -> Mnemonic.NoBreakSpace.symbol
                else -> ""
            }
        }
    }

    private fun escapeText(text: String): String {
        // The ampersand goes first so the & inside &lt; and &gt; is not escaped again.
        return text.replace(Mnemonic.Ampersand.symbol, Mnemonic.Ampersand.code)
            .replace(Mnemonic.LT.symbol, Mnemonic.LT.code)
            .replace(Mnemonic.GT.symbol, Mnemonic.GT.code)
    }

    suspend fun parse(text: String): List<Utterance> {
        val utterances = mutableListOf<Utterance>()
        withContext(Dispatchers.Default) {
            // Ranges of <p> blocks in order. With no block, the range is the whole text, whose
            // last index no span start reaches, so no markers are added.
            val textBlocks = "<p.*?</p>".toRegex().findAll(text).map { it.range }.iterator()
            var textBlockRange = if (textBlocks.hasNext()) textBlocks.next() else 0..text.length
            var paragraphIndex = 0
            ttsSpanPattern.findAll(text).forEach {
                val id = it.groups[1]!!.value
                val str = it.groups[2]!!.value
                // A span starting at or past the end of the current block opens a new paragraph:
                // the next block becomes current and a marker is added. Only one block is advanced
                // per span.
                if (it.range.first >= textBlockRange.last) {
                    textBlockRange =
                        if (textBlocks.hasNext()) textBlocks.next() else 0..text.length
                    // Markers and sentences share this counter, so orders are unique and rising:
                    // spans a and b in the first block and c in the second give a=1, b=2,
                    // paragraph_3=3, c=4.
                    paragraphIndex++
                    utterances.add(
                        Utterance(
                            "paragraph_$paragraphIndex",
                            paragraphIndex,
                            " "
                        )
                    ) // Add empty utterance just to mark new paragraph
                }
                // A blank span is dropped, though it may already have triggered a marker.
                if (str.isBlank()) return@forEach
                utterances.add(Utterance(id, ++paragraphIndex, str))
            }
        }

        // Runs on the caller's context after the Default block ends. Horizontal rules become a
        // single space, and the paragraph markers pass through unchanged.
        return utterances.map {
            return@map when {
                it.text.matches(horizontalRulePattern) -> Utterance(
                    it.sentenceId,
                    it.order,
                    " "
                )

                // The single trailing dot is cut before unescaping.
                it.text.matches(singleDotEndPattern) -> Utterance(
                    it.sentenceId,
                    it.order,
                    replaceMnemonics(
                        it.text.substring(
                            0,
                            it.text.length - 1
                        )
                    )
                )

                else -> Utterance(it.sentenceId, it.order, replaceMnemonics(it.text))
            }
        }
    }

    /**
     * The tts counter moves on only when a piece ends with terminal punctuation, so pieces of one
     * sentence split across inline tags share an id.
     */
    suspend fun prepareForTTS(
        text: String,
        workName: String?,
        chapterName: String?,
        authors: String?
    ): String = withContext(Dispatchers.Default) {
        var textBlockCounter = 1
        // Disable prettyprint to preserve proper line breaks
        val outputSettings = Document.OutputSettings().prettyPrint(false)

        val firstJsoupDocument = Jsoup.parse(text)
        firstJsoupDocument.outputSettings(outputSettings)
        val firstJsoupBody = firstJsoupDocument.body()

        // Remove tags we don't want near text nodes
        val emptySpansWithNoAttributes = object : Evaluator() {
            override fun matches(root: Element, element: Element): Boolean {
                return if (element != null) {
                    (element.tagName() == "span") && element.attributes()
                        .isEmpty() && (element.ownText() == "") && (element.childNodes().isEmpty())
                } else {
                    false
                }
            }
        }
        firstJsoupBody.select(emptySpansWithNoAttributes).remove()

        // Parsing the cleaned HTML again lets text that the removed spans had separated come back
        // as one text node, so a sentence is not cut there.
        val jsoupDocument = Jsoup.parse(firstJsoupBody.html())
        jsoupDocument.outputSettings(outputSettings)
        val jsoupBody = jsoupDocument.body()
        // Swaps are collected and applied only after traverse finishes, so the walk is not
        // disturbed by replaced nodes.
        val textNodesToReplace = mutableListOf<Pair<Node, Node>>()
        val visitedNodes = mutableSetOf<Node>()
        jsoupBody.traverse(object : NodeVisitor {
            override fun head(node: Node, depth: Int) {
                // Skip
            }

            override fun tail(node: Node, depth: Int) {
                if (node is TextNode && !visitedNodes.contains(node)) {
                    visitedNodes.add(node)
                    val originalStr = node.wholeText
                    // Offsets just past each sentence end.
                    val endOfSentenceMatches = sentenceEndPattern.findAll(originalStr)
                        .map { it.range.last + 1 } // +1 as end of range is inclusive, but substring excludes last index
                        .iterator()
                    val parsed = StringBuilder()
                    parsed.append("<span>")
                    if (!endOfSentenceMatches.hasNext()) {
                        if (!originalStr.matches(whitespaceOnlyPattern)) {
                            parsed.append("<span id=\"tts$textBlockCounter\">$originalStr</span>")
                        } else {
                            if (originalStr.matches(trailingSentenceEndPattern)) {
                                textBlockCounter++ // End of paragraph
                            }
                            parsed.append(originalStr)
                        }
                    } else {
                        var sentenceStart = 0
                        do {
                            val sentenceEnd = endOfSentenceMatches.next()
                            val endOfSentence = !endOfSentenceMatches.hasNext()
                            val subStr = when {
                                endOfSentence -> originalStr.substring(sentenceStart)
                                // "Bye." gives offsets 4 and 4. The first offset takes the whole
                                // string; the second yields an empty piece that the start != end
                                // check discards.
                                sentenceEnd == originalStr.length -> originalStr.substring(
                                    sentenceStart
                                )

                                else -> originalStr.substring(sentenceStart, sentenceEnd)
                            }
                            // Punctuation- or whitespace-only pieces are appended raw, but still
                            // advance the counter when they end in punctuation.
                            if (!subStr.matches(whitespaceOnlyPattern) && sentenceStart != sentenceEnd) {
                                val endOfBlock = trailingSentenceEndPattern.containsMatchIn(subStr) ||
                                        subStr.matches(horizontalRulePattern)
                                // wholeText is unescaped, so the piece is escaped before being
                                // embedded as HTML.
                                val ttsSpan =
                                    "<span id=\"tts$textBlockCounter\">${
                                        escapeText(if (endOfBlock) subStr.trim() else subStr)
                                    }</span>"
                                if (endOfBlock) textBlockCounter++ // End of paragraph
                                parsed.append(replaceSentenceText(subStr, "$ttsSpan", endOfBlock))
                            } else {
                                parsed.append(subStr)
                                if (subStr.matches(trailingSentenceEndPattern)) {
                                    textBlockCounter++ // End of paragraph
                                }
                            }
                            sentenceStart = sentenceEnd
                        } while (endOfSentenceMatches.hasNext())
                    }
                    parsed.append("</span>")
                    // child(0) is the wrapping span. If it holds exactly one node, that node
                    // replaces the text node directly; otherwise the wrapper does.
                    val parsedElements = Jsoup.parse(parsed.toString()).body().child(0)
                    textNodesToReplace.add(
                        Pair(
                            node,
                            if (parsedElements.childrenSize() + parsedElements.textNodes().size == 1) {
                                parsedElements.firstChild()!!
                            } else {
                                parsedElements
                            }
                        )
                    )
                }
            }

        })

        textNodesToReplace.forEach { (before, after) -> before.replaceWith(after) }
        jsoupBody.select(emptySpansWithNoAttributes).remove()

        // Only element children of body are joined, so top-level text left as a bare text node is
        // not emitted.
        return@withContext buildHeaderSpans(workName, authors, chapterName).append(
            jsoupBody.children().joinToString("")
        ).toString()

    }

    /**
     * Adds spans for the non-blank work name, authors and chapter name, in that order; the values
     * are inserted without escaping.
     */
    internal fun buildHeaderSpans(
        workName: String?,
        authors: String?,
        chapterName: String?
    ): StringBuilder {
        val headers = StringBuilder()
        if (!workName.isNullOrBlank()) {
            headers.append(
                String.format(
                    "<span id=\"%s\">%s</span>",
                    "tts_work", workName
                )
            )
        }
        if (!authors.isNullOrBlank()) {
            headers.append(
                String.format(
                    "<span id=\"%s\">%s</span>",
                    "tts_authors", authors
                )
            )
        }
        if (!chapterName.isNullOrBlank()) {
            headers.append(
                String.format(
                    "<span id=\"%s\">%s</span>",
                    "tts_title", chapterName
                )
            )
        }
        return headers
    }
}
