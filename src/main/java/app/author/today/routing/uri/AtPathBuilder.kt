/*
 * Builds the full site URL for a work by passing its work path to PathBuilder.buildSiteUrl.
 */
package app.author.today.routing.uri

import app.author.today.net.data.PathBuilder

class AtPathBuilder {

    companion object {

        fun workPath(workId: Int): String {
            return PathBuilder.buildSiteUrl(
                PathBuilder.buildWorkPath(workId)
            )
        }

    }

}
