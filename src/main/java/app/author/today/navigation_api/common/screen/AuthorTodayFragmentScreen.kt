/*
 * Base for Cicerone fragment screens that must also be Parcelable, so subclasses can be written
 * into a Parcel.
 */
package app.author.today.navigation_api.common.screen

import android.os.Parcelable

import com.github.terrakok.cicerone.androidx.FragmentScreen

abstract class AuthorTodayFragmentScreen : FragmentScreen, Parcelable
