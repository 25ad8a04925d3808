package app.author.today.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

/**
 * Throws when the fragment is not attached to an activity.
 */
val Fragment.activityScope: Scope get() = requireActivity().currentScope()

fun FragmentActivity.currentScope(): Scope = getKoin()._scopeRegistry.rootScope
