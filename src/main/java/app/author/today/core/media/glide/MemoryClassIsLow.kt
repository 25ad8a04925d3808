/*
 * Reads device memory figures from the runtime and ActivityManager, and classifies the per-app
 * memory class against fixed megabyte thresholds.
 */
package app.author.today.core.media.glide

import android.app.ActivityManager
import android.content.Context

class MemoryClassIsLow(private val context: Context) {
    /**
     * Read lazily on first use, then cached.
     */
    private val memoryClassLazy = lazy { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass }

    fun getAvailableMemory(): Long {
        // ActivityManager's availMem is used only when the runtime reports no free heap.
        return Runtime.getRuntime().freeMemory().takeIf { it > 0L } ?: ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }.availMem
    }

    fun getMemoryClass(): Int = memoryClassLazy.value

    // Memory class thresholds are in megabytes
    fun isLowMemory(extraLow: Boolean = false): Boolean {
        return if (extraLow) {
            // For example, a memory class of 128 is low for the normal check but not for extraLow.
            getMemoryClass() <= 96
        } else {
            getMemoryClass() <= 160
        }
    }


}
