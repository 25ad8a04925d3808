/*
 * Builds Uri values for the site's privacy and terms pages through PathBuilder, each with a vm=cct
 * query.
 */
package app.author.today.authorization.presentation.data

import android.net.Uri
import app.author.today.net.data.PathBuilder

fun getPrivacyUrl(): Uri = Uri.parse(PathBuilder.buildSiteUrl("pages/confidental?vm=cct"))

fun getTermsUrl(): Uri = Uri.parse(PathBuilder.buildSiteUrl("pages/terms?vm=cct"))
