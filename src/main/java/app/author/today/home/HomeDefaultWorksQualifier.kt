/*
 * Koin qualifier whose fixed string value tells one home-works binding apart.
 */
package app.author.today.home

import org.koin.core.qualifier.Qualifier

object HomeDefaultWorksQualifier : Qualifier {
    override val value: String = "app.author.today.home.HOME_DEFAULT_WORKS"
}
