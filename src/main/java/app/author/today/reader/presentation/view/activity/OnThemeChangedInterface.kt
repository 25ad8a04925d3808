package app.author.today.reader.presentation.view.activity

/**
 * Implemented by activities whose night mode can be switched at runtime.
 */
interface OnThemeChangedInterface {

    /**
     * Применяет тему.
     * @param inDark true - тёмная, false - светлая
     */
    fun applyTheme(inDark: Boolean)
}
