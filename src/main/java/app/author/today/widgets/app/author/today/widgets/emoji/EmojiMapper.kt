/*
 * Turns mark codes, which are hex Unicode code points, into a text emoji or an EmojiView.Emoji for
 * display. createEmoji maps a fixed set of known codes to paired mipmap drawables, the empty code
 * to the AddMark placeholder and every other code to a FallbackEmoji that keeps the raw code.
 * toEmoji applies this to a MarkEntity.
 */
package app.author.today.widgets.app.author.today.widgets.emoji

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.widgets.R

/**
 * Parses the hex text as one code point and builds a string of it, so "41" gives "A". runCatching
 * turns non-hex input or an invalid code point into null.
 */
fun hexToString(hex: String): String? {
    return hex.runCatching {
        String(intArrayOf(this.toInt(16)), 0, 1)
    }
        .getOrNull()
}

/**
 * The emoji character of a mark's hex code, e.g. "1f634"; null for a code that is not hex.
 */
fun emojiFromCode(code: String): String? = hexToString(code)

fun createEmoji(code: String, id: Int, title: String): EmojiView.Emoji {
    // Codes must match exactly, so a code differing only in letter case, such as "1F634", falls
    // through to FallbackEmoji.
    return when (code) {
        "1f634" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.a, R.mipmap.b, id, title)
        "1f606" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.i, R.mipmap.j, id, title)
        "1f926" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.g, R.mipmap.h, id, title)
        "1f92c" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.o, R.mipmap.p, id, title)
        "1f680" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.m, R.mipmap.n, id, title)
        "1f622" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.s, R.mipmap.t, id, title)
        "1f44e" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.e, R.mipmap.f, id, title)
        "1f970" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.c, R.mipmap.d, id, title)
        "1f989" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.y, R.mipmap.z, id, title)
        "1f914" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.u, R.mipmap.v, id, title)
        "1f551" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.w, R.mipmap.x, id, title)
        "" -> EmojiView.Emoji.AddMark
        "1f48e" -> EmojiView.Emoji.DrawableEmoji(R.mipmap.q, R.mipmap.r, id, title)
        else -> {
            // Keeps the unmatched code so the view can still render it as text.
            EmojiView.Emoji.FallbackEmoji(code, id, title)
        }
    }
}

fun MarkEntity.toEmoji(): EmojiView.Emoji {
    return createEmoji(
        code = code,
        id = id,
        title = title,
    )
}
