/*
 * Regex patterns for text-start markers: dashes, runs of asterisks and a fixed list of words, with
 * any surrounding spaces or punctuation.
 */
package app.author.today.text_to_speech_impl

internal const val startWorkRegex =
    """[-–—]\s|\*\*\*|\*\s|---|(\s|\p{P})*(—|-|\*|\-{3}|\*\*\*|\*|\*\*\*|ПРОЛОГ|Пролог|напиши|упр|Упр|Глава|Глава|Упражнение|Глава|УПРАЖНЕНИЕ|Заключение|Копия)(\s|\p{P})*"""
internal const val startWorkMustRegex =
    """[—]([*]|\(\)(\s|[.?!])*[\n]|\(\)|\([^()]*\)(\s|[.?!])*\n)"""
