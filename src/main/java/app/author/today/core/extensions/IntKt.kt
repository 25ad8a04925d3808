/*
 * Formats a colour int as six uppercase hex digits, without alpha.
 */
package app.author.today.core.extensions

fun Int.toHexString(): String {
  val rgb = this and 0x00FFFFFF // Убираем альфа-канал (прозрачность)
  return String.format("%06X", rgb)
}
