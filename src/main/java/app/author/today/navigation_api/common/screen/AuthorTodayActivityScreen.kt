/*
 * Base for Cicerone activity screens that must also be Parcelable, so subclasses can be written
 * into a Parcel.
 */
package app.author.today.navigation_api.common.screen

import android.os.Parcelable

import com.github.terrakok.cicerone.androidx.ActivityScreen

abstract class AuthorTodayActivityScreen : ActivityScreen, Parcelable
