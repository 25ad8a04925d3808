/*
 * Builds relative site paths and absolute URLs. The relative builders return bare strings. The
 * three URL builders share resolveAgainstBase, each with its own base. buildCommentsPath passes
 * its relative path through buildSiteUrl before returning it.
 */
package app.author.today.net.data

import android.webkit.URLUtil

class PathBuilder {
    companion object {
        fun buildLibraryPath(userName : String) : String =
            "${userName.trim()}/library"

        fun buildCommentsPath(workId: Int, additionalParams: Map<String, String> = mapOf()) : String =
            "android/comments/${RootType.Work}/$workId".let {
                if (additionalParams.isEmpty())
                    it
                else
                    "$it?${additionalParams.map { "${it.key}=${it.value}" }.joinToString("&")}"
            }.let { buildSiteUrl(it) }

        fun buildWorkPath(workId : Int) : String =
            "work/${workId}"

        fun buildContentUrl(path: String) : String = resolveAgainstBase(path, BaseCmUrl.url.plus("content/"))

        fun buildHelpUrl(path: String) : String = resolveAgainstBase(path, BaseHelpUrl.url)

        fun buildSiteUrl(path : String) : String = resolveAgainstBase(path, BaseSiteUrl.url)

        // Absolute http(s), mailto and already-based paths are returned as is; anything else is appended to the base
        private fun resolveAgainstBase(path : String, baseSiteUrl: String) : String {
            val pathTrim = path.trim()
            // The base is compared without its trailing slash and ignoring case, but the mailto
            // prefix check is case-sensitive; a trimmed " /work/7 " that matches none of these
            // becomes the base followed by work/7.
            return if (pathTrim.startsWith(baseSiteUrl.removeSuffix("/"), ignoreCase = true)
                || URLUtil.isHttpUrl(pathTrim)
                || URLUtil.isHttpsUrl(pathTrim)
                || pathTrim.startsWith("mailto:")
            )
                pathTrim
            else
                baseSiteUrl.plus(pathTrim.removePrefix("/"))
        }
    }
}
