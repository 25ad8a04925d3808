/*
 * Builds the reader page's CSS as a series of style elements added to an HTML HEAD through
 * kotlinx.html, with colours, font, alignment and indent taken from TextSettings. addReaderStyles
 * is the public entry point and fixes the order of the blocks: background, paragraph, base styles
 * (font face, text, selection lock, images), titles, scroll navigation, and the page-end block
 * only in page mode. The colour helpers turn ARGB ints into CSS hex strings and are public, so
 * other code can use them too. Every block goes in through unsafe, so interpolated values land in
 * the CSS unescaped.
 */
package app.author.today.reader.presentation.view.builder.assistants

import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.content.Content
import kotlinx.html.HEAD
import kotlinx.html.style
import kotlinx.html.unsafe

/**
 * Public wrapper so the TTS highlight colour written into the stylesheet can also be read outside
 * it; formatHighlightColor builds the value.
 */
fun getTtsHighlightColor(settings: TextSettings): String = formatHighlightColor(settings)

/**
 * html and body get zero margin and padding plus the scheme background. addTextStyles is emitted
 * later with an equally specific body rule that sets the background to transparent, so body ends
 * up transparent and the colour shows from html.
 */
private fun HEAD.addPageBackgroundStyle(settings: TextSettings) {
    style {
        unsafe {
            +"""
                    html, body {
                        margin: 0; padding: 0; 
                        background: ${getBackgroundColorHex(settings)}
                    }
                    """
        }
    }
}

/**
 * Centres block images and defines fallback and default sizing classes, plus fr-dii (inline-block)
 * and fr-dib (block) variants whose fr-fil and fr-fir modifiers drop the left or right margin.
 */
private fun HEAD.addImageStyle() {
    style {
        unsafe {
            +"""
                    img {
                        display: block;
                        margin: 0 auto
                    }
                    .img-fallback-size {
                        display: block;
                        margin-left: auto;
                        margin-right: auto;
                        max-width: 90%;
                        margin-top: 20px;
                        height: 30%;
                        object-fit: scale-down;
                    }
                    .img-default {
                        display: block;
                        margin-left: auto;
                        margin-right: auto;
                        max-width: 90%;
                        object-fit: scale-down;
                    }
                    img.fr-dii {
                        display: inline-block;
                        float: none;
                        vertical-align: bottom;
                        margin-left: 5px;
                        margin-right: 5px;
                        max-width: calc(100% - (2*5px))
                    }
                    img.fr-dii.fr-fir {
                        margin-right: 0;
                    }
                    img.fr-dii.fr-fil {
                        float: left;
                    }
                    
                    img.fr-dib {
                        margin: 5px auto;
                        display: block;
                        float: none;
                        vertical-align: top
                    }

                    img.fr-dib.fr-fil {
                        margin-left: 0
                    }

                    img.fr-dib.fr-fir {
                        margin-right: 0
                    }
                """
        }
    }
}

/**
 * Adds a zero-width, full-height inline-block after the container's content; addReaderStyles emits
 * this only in page mode.
 */
private fun HEAD.addPageEndBlock() {
    style {
        unsafe {
            +"""
                   .container::after {
                        content: '';
                        margin: 0;
                        padding: 0;
                        display: inline-block;
                        width: 0;
                        height: 100%;
                   }
                    """
        }
    }
}

/**
 * True gives a 20px first-line indent and false gives 0px; the flag comes from the content, not
 * from TextSettings.
 */
private fun HEAD.addParagraphStyle(isIndentEnabled: Boolean) {
    style {
        unsafe {
            +"""
                        p {
                            text-indent: ${if (isIndentEnabled) "20px" else "0px"};
                            margin-bottom: 0;
                            margin-top: 7px;
                            color: inherit;
                            word-break: break-word;
                        }
                        """
        }
    }
}

/**
 * Both chapter arrows use the same image as a mask painted in the text colour at half opacity, so
 * they follow the colour scheme. Rotating it by -90° gives the previous arrow and by 90° gives the
 * next arrow.
 */
private fun HEAD.addScrollNavigationStyles(settings: TextSettings) {
    style {
        unsafe {
            +"""
                      .scroll-button {
                            width: 45px;
                            height: 45px;
                      }
                      
                      .goPreviousChapter {
                            align: center !important;
                            padding-top: 30px;
                            padding-bottom: 15px;
                      }
                      
                      .goNextChapter {
                            align: center !important;
                            padding-top: 15px;
                            padding-bottom: 120px;
                      }
                      
                      .previous {
                            background-color: ${getTextColorHex(settings)};
                            mask: url(https://appassets.androidplatform.net/assets/images/chapter-arrow.svg) no-repeat center / contain;
                            -webkit-mask: url(https://appassets.androidplatform.net/assets/images/chapter-arrow.svg) no-repeat center / contain;
                            opacity: 0.5;
                            transform: rotate(-90deg);
                      }
                      
                      .next {
                            background-color: ${getTextColorHex(settings)};
                            mask: url(https://appassets.androidplatform.net/assets/images/chapter-arrow.svg) no-repeat center / contain;
                            -webkit-mask: url(https://appassets.androidplatform.net/assets/images/chapter-arrow.svg) no-repeat center / contain;
                            opacity: 0.5;
                            transform: rotate(90deg);
                      }
                      """
        }
    }
}

/**
 * addFontFace declares the 'ReaderFont' family that the rules from addTextStyles and
 * addTitleStyles refer to.
 */
private fun HEAD.addBaseStyles(textSettings: TextSettings) {
    addFontFace(textSettings)
    addTextStyles(textSettings)
    addDisableTextSelection()
    addImageStyle()
}

fun HEAD.addReaderStyles(textSettings: TextSettings, content: Content) {
    addPageBackgroundStyle(textSettings)
    // The indent comes from the chapter content's enableRedLine flag.
    addParagraphStyle(content.data.enableRedLine)
    addBaseStyles(textSettings)
    addTitleStyles()
    addScrollNavigationStyles(textSettings)
    // Any reader mode other than Page skips the page-end block.
    if (textSettings.readerMode is TextSettings.ReaderMode.Page) addPageEndBlock()
}

/**
 * Work name, author line and chapter name use the reader font and are centred. Work name and
 * author line also lose their default heading margin, italics and bold.
 */
private fun HEAD.addTitleStyles() {
    style {
        unsafe {
            +"""
                      .fio, .chapter-name, .work-name {
                            font-family: 'ReaderFont';
                            text-align: center;
                      }
                        
                      .fio, .work-name {
                            margin: 0;
                            font-style: normal;
                            font-weight: normal;
                      }
                    """
        }
    }
}

private fun HEAD.addTextStyles(settings: TextSettings) {
    // Paragraphs that carry an inline centre or right alignment are skipped by the alignment rule,
    // so the user's alignment setting applies only to the others. The tts-reading highlight is
    // always !important, whatever the theme.
    style {
        unsafe {
            // In dark mode the colour and background rules carry !important, so inline colours in
            // the chapter HTML cannot override the scheme. In light mode the flag is empty and
            // inline styles win.
            val importantFlag = if (settings.isDark) "!important" else ""

            +"""
                      body {
                            font-family: 'ReaderFont';
                            background: transparent;
                            color:${getTextColorHex(settings)} $importantFlag;  
                      }
                     
                      .container p {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      } 
                      
                      .container p:not([style*="text-align: center"]):not([style*="text-align: right"]) {
                            text-align: ${getTextAlign(settings)};
                      }
                       
                      .container span {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      }
                      
                      span.tts-reading {
                            background-color: ${getTtsHighlightColor(settings)} !important;
                      }
                      
                      .container div {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      } 
                       
                      .container blockquote {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      }
                      
                      .container em {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      }
                      
                      .container strong {
                            color: inherit $importantFlag;
                            background: inherit $importantFlag;
                      }
                      
                      hr {
                            color:${getTextColorHex(settings)};
                            background-color:${getTextColorHex(settings)};
                            height: 1px;
                      }
                        """
        }
    }
}

private fun HEAD.addFontFace(textSettings: TextSettings) {
    val fontUrl = textSettings.fontSettings.font.let { font ->
        when (font.fromAsset) {
            true -> "file:///android_asset/fonts/${font.fontPath}"
            false -> "file://${font.fontPath}"
        }
    }
    style {
        // This is the only block that sets an explicit type.
        type = "text/css"
        unsafe {
            +"""
                    @font-face {
                        font-family: 'ReaderFont';
                        src:url("$fontUrl")
                    }
                    """
        }
    }
}

/**
 * Blocks text selection inside the container, with vendor-prefixed forms for older engines.
 */
private fun HEAD.addDisableTextSelection() {
    style {
        unsafe {
            +"""
                    .container {
                        -webkit-user-select: none;
                        -khtml-user-select: none;
                        -moz-user-select: none;
                        -ms-user-select: none;
                        user-select: none;
                    }
                   """
        }
    }
}

/**
 * Uses the custom scheme's finalColor when a custom scheme is selected and the default scheme
 * otherwise. The mask drops the alpha byte, so even a negative ARGB Int prints as six digits:
 * 0xFF1A2B3C becomes "#1A2B3C".
 */
fun getBackgroundColorHex(textSettings: TextSettings): String {
    val backgroundArgb = when {
        textSettings.isCustomColorSchemeSelected -> textSettings.customColorScheme.backgroundColor.finalColor
        else -> textSettings.defaultColorScheme.backgroundColor
    }
    return "#%06X".format(backgroundArgb and 0x00FFFFFF)
}

/**
 * Same selection and masking as getBackgroundColorHex, applied to the font colour.
 */
fun getTextColorHex(textSettings: TextSettings): String {
    val textColorArgb = when {
        textSettings.isCustomColorSchemeSelected -> textSettings.customColorScheme.fontColor.finalColor
        else -> textSettings.defaultColorScheme.fontColor
    }
    return "#%06X".format(textColorArgb and 0x00FFFFFF)
}

/**
 * Only Justify maps to "justify"; every other align mode falls back to "left".
 */
fun getTextAlign(textSettings: TextSettings): String {
    return if (textSettings.alignMode == TextSettings.AlignMode.Justify) "justify" else "left"
}

/**
 * Unlike the other colour helpers, this one prints eight hex digits. shl(8) discards the original
 * alpha byte and moves RGB up one byte: 0xFF1A2B3C becomes 0x1A2B3C00, then 0x1A2B3C40, then
 * "#1A2B3C40". The default scheme's ttsBackgroundColor is printed unchanged, so CSS reads its
 * bytes as RRGGBBAA.
 */
private fun formatHighlightColor(textSettings: TextSettings): String {
    // Custom schemes use the text colour as CSS #RRGGBBAA with alpha 0x40.
    val color = if (textSettings.isCustomColorSchemeSelected) {
        textSettings.customColorScheme.fontColor.finalColor
            .shl(8)
            .or(0x40)
    } else {
        textSettings.defaultColorScheme.ttsBackgroundColor
    }

    return "#%08X".format(color)
}
