package app.author.today.core.text

/**
 * Empties the framework's static cache of android.text.TextLine objects, which keep the spans (and
 * through them the views) of the last drawn texts alive after a screen is gone.
 */
object TextLineCacheClear {

    fun clear() {
        // Any reflection failure, such as a missing or inaccessible field, is swallowed, and the
        // cache is left as it is.
        runCatching {
            val field = Class.forName("android.text.TextLine").getDeclaredField("sCached")
            field.isAccessible = true
            val cached = field.get(null) as? Array<*> ?: return
            // Synchronizes on the array, the same lock TextLine takes when it takes or returns
            // cached lines.
            synchronized(cached) { java.util.Arrays.fill(cached as Array<Any?>, null) }
        }
    }
}
