/*
 * A DrawerLayout that locks its drawers closed when it is created. It finds the navigation and
 * profile drawers among its direct children by interface type.
 */
package app.author.today.main.presentation.drawer

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout
import app.author.today.main_api.presentation.view.AtNavigationDrawer
import app.author.today.main_api.presentation.view.AtNavigationDrawerHolder
import app.author.today.main_api.presentation.view.AtProfileDrawer
import app.author.today.main_api.presentation.view.AtProfileDrawerHolder

/**
 * Кастомный вариант [androidx.drawerlayout.widget.DrawerLayout].
 */
class AtDrawerLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr), AtNavigationDrawerHolder, AtProfileDrawerHolder {

  // The first direct child implementing the interface, or null when there is none.
  override val navDrawer: AtNavigationDrawer? get() {
    return (0 until childCount).map { getChildAt(it) }.firstOrNull { it is AtNavigationDrawer } as? AtNavigationDrawer
  }

  /**
   * Works like navDrawer: only direct children are checked, the first match wins, and null is
   * returned if none matches.
   */
  override val profileDrawer: AtProfileDrawer? get() {
    return (0 until childCount).map { getChildAt(it) }.firstOrNull { it is AtProfileDrawer } as? AtProfileDrawer
  }

  /**
   * With this lock mode set, users cannot swipe the drawers open.
   */
  init {
    setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
  }
}
