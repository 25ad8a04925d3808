package app.author.today.reader.presentation.view.reader.helpers

/**
 * Разбирает строку UserAgent и извлекает мажорную версию Chrome/Chromium.
 *
 * @return версию Chrome или -1, если данных недостаточно для корректного парсинга.
 */
internal fun String.parseChromeMajorVersion(): Int {
    if (!contains("chrome", ignoreCase = true)) return -1

    // Example: "Mozilla/5.0 (Linux) Chrome/120.0.6099.43 Mobile" gives token
    // "Chrome/120.0.6099.43", version "120.0.6099.43", and major 120.
    val chromeToken = split(" ")
        .firstOrNull { token -> token.trim().contains("chrome", ignoreCase = true) }
        ?: return -1

    val version = chromeToken.split("/").getOrNull(1)?.trim() ?: return -1
    val major = version.split(".").getOrNull(0)?.trim() ?: return -1

    // A token without a numeric major, such as "Chrome/x", yields -1.
    return major.toIntOrNull() ?: -1
}
