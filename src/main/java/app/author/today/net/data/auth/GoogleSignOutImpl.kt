/*
 * Signs the user out of Google through the Play services Identity sign-in client for the given
 * context.
 */
package app.author.today.net.data.auth

import android.content.Context

import app.author.today.net.data.auth.authorization.GoogleSignOut

import com.google.android.gms.auth.api.identity.Identity

class GoogleSignOutImpl(private val context: Context) : GoogleSignOut {

	override fun invoke() {
		Identity.getSignInClient(context).signOut()
	}
}
