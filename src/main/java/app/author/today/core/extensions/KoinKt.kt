/*
 * Koin access helpers: each Scope returned here is the root scope of a Koin container, never one
 * bound to a fragment or activity lifecycle.
 */
package app.author.today.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.java.KoinJavaComponent
import org.koin.core.scope.Scope

val Fragment.activityScope: Scope get() = requireActivity().currentScope()

/**
 * Reads the root scope through Koin's internal _scopeRegistry rather than creating an activity
 * scope.
 */
fun FragmentActivity.currentScope(): Scope = getKoin()._scopeRegistry.rootScope

/** The application's Koin container and its root scope, for screens that resolve outside a module. */
val koin: Koin get() = KoinJavaComponent.getKoin()

fun koin(): Koin = koin

@JvmName("koinContainer")
fun getKoin(): Koin = koin

fun koinScope(owner: Any? = null): Scope = koin._scopeRegistry.rootScope

@get:JvmName("koinRootScope")
val koinScope: Scope get() = koinScope()

fun koinOf(owner: Any? = null): Scope = koinScope()

fun getKoinScope(): Scope = koinScope()

val Fragment.scope: Scope get() = koinScope()

@JvmName("activityScopeOf")
fun Fragment.getActivityScope(): Scope = activityScope
