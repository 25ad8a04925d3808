/*
 * Base for Parcelable dialog screens; it extends the plain Cicerone Screen rather than
 * FragmentScreen or ActivityScreen.
 */
package app.author.today.navigation_api.common.screen

import android.os.Parcelable

import com.github.terrakok.cicerone.Screen

abstract class AuthorTodaySimpleDialogFragmentScreen : Screen, Parcelable
