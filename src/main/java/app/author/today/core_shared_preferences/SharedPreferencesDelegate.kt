/*
 * Exposes one named SharedPreferences file both as a property delegate and as a factory for
 * per-key field delegates that cache their values in memory. Each field delegate adds itself by
 * weak reference to a shared listener list, and its onChanged re-reads its key from prefs. When
 * isSharedAcrossProcesses is overridden to return true, each field read and write first reloads
 * the file and refreshes every listener. Otherwise, primitive writes copy the new value into other
 * delegates bound to the same key. Writes update the cache first and then persist through
 * Editor.apply.
 */
package app.author.today.core_shared_preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.ContextCompat
import app.author.today.core.build_config.BuildConfigData
import io.github.aakira.napier.Napier
import java.io.File
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

open class SharedPreferencesDelegate(
    private val context: Context,
    private val buildConfigData: BuildConfigData,

    private val feature: String,
    private val title: String = "",
) {
    /**
     * Weak references let field delegates be garbage collected; cleared entries are pruned by
     * hasClearedListeners, and every access is guarded by the outer instance's monitor.
     */
    private val listeners = mutableListOf<WeakReference<OnPrefsChangeListener<*>>>()
    /**
     * Set lazily by ensureLoaded, then replaced by loadPreferences on each cross-process field
     * access and by restoreBackup.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * The file name comes from getPrefsName, so a subclass overriding it changes which file is
     * opened; the result passes through setPreferencesVersion with the app version code.
     */
    private fun loadPreferences(): SharedPreferences {
        val preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        return preferences.setPreferencesVersion(buildConfigData.appVersionCode)
    }

    private fun ensureLoaded() {
        // Loads only on first use; later reassignments happen in restoreBackup and the
        // cross-process branches.
        if (!this::prefs.isInitialized) prefs = loadPreferences()
    }

    private fun hasClearedListeners(): Boolean {
        return synchronized(this) {
            // removeAll returns true only if at least one collected entry was removed; the callers
            // here ignore the result.
            val hasCleared = listeners.removeAll { it.get() == null }
            hasCleared
        }
    }

    // Rewrites the preferences file with its own content, then reloads it and notifies the listeners
    fun restoreBackup() {
        ensureLoaded()
        with(
            File(
                File(ContextCompat.getDataDir(context), "shared_prefs"),
                getPrefsName() + ".xml"
            )
        ) {
            // A missing file or a failed read, which is logged, ends the chain with null, so
            // nothing is deleted, rewritten or notified.
            this.takeIf { exists() }
                ?.let { file -> runCatching { file.readText() } }
                ?.onFailure { e ->
                    Napier.e("", e)
                }
                ?.getOrNull()
                ?.let {
                    // deleteSharedPreferences exists only from API 24; on older devices only the
                    // file itself is deleted below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.deleteSharedPreferences(getPrefsName())
                    }
                    this.delete()
                    this.createNewFile()
                    this.writeText(it)

                    // Fetched again by name after the rewrite, so prefs points at the rewritten
                    // file.
                    prefs = context.getSharedPreferences(
                        getPrefsName(),
                        Context.MODE_PRIVATE
                    )

                    // Every live field delegate re-reads its key, so no cache keeps a value from
                    // before the restore.
                    synchronized(this@SharedPreferencesDelegate) {
                        listeners.forEach {
                            it.get()?.onChanged()
                        }
                    }
                }
        }
    }

    /**
     * Delegate for the whole SharedPreferences object; in cross-process mode it refreshes listener
     * caches from the current prefs but, unlike the field delegates, does not reload the file.
     */
    operator fun getValue(thisRef: Any?, prop: KProperty<*>): SharedPreferences {
        ensureLoaded()
        hasClearedListeners()
        if (isSharedAcrossProcesses()) {
            synchronized(this) {
                listeners.forEach {
                    it.get()?.onChanged()
                }
            }
        }
        return prefs
    }

    inner class IntFieldDelegate(key: String, defaultValue: Int)
        : PrimitiveFieldDelegate<Int>(
        key,
        defaultValue,
        SharedPreferences::getInt,
        SharedPreferences.Editor::putInt
    )

    inner class FloatFieldDelegate(key: String, defaultValue: Float)
        : PrimitiveFieldDelegate<Float>(
        key,
        defaultValue,
        SharedPreferences::getFloat,
        SharedPreferences.Editor::putFloat
    )

    inner class LongFieldDelegate(key: String, defaultValue: Long)
        : PrimitiveFieldDelegate<Long>(
        key,
        defaultValue,
        SharedPreferences::getLong,
        SharedPreferences.Editor::putLong
    )

    inner class BooleanFieldDelegate(key: String, defaultValue: Boolean)
        : PrimitiveFieldDelegate<Boolean>(
        key,
        defaultValue,
        SharedPreferences::getBoolean,
        SharedPreferences.Editor::putBoolean
    )

    /**
     * A missing key restores as an empty string rather than null.
     */
    inner class SimpleStringFieldDelegate(key: String) : StringFieldDelegate<String>(
        key,
        mapToSave = { it },
        mapToRestore = { it ?: "" }
    )

    interface OnPrefsChangeListener<T> {
        fun getKey(): String
        fun onChanged()
    }

    /**
     * getter and setter are member references such as SharedPreferences::getInt, so one class
     * serves every primitive type.
     */
    abstract inner class PrimitiveFieldDelegate<T>(
        private val key: String,
        private val defaultValue: T,
        private val getter: SharedPreferences.(key: String, default: T) -> T,
        private val setter: SharedPreferences.Editor.(key: String, value: T) -> SharedPreferences.Editor?
    ) : OnPrefsChangeListener<T> {
        /**
         * ensureLoaded runs first so prefs exists before any onChanged call reaches this delegate.
         */
        init {
            ensureLoaded()
            hasClearedListeners()
            synchronized(this@SharedPreferencesDelegate) {
                listeners.add(WeakReference(this))
            }
        }

        /**
         * Null means not read yet; primitive values are never null, so a non-null cache always
         * holds a real value.
         */
        private var cachedValue: T? = null

        override fun onChanged() {
            cachedValue = prefs.getter(getKey(), defaultValue)
        }

        operator fun getValue(thisRef: Any?, prop: KProperty<*>): T {
            hasClearedListeners()
            if (this@SharedPreferencesDelegate.isSharedAcrossProcesses()) {
                prefs = loadPreferences()
                synchronized(this@SharedPreferencesDelegate) {
                    listeners.forEach {
                        it.get()?.onChanged()
                    }
                }
            }

            // Example: IntFieldDelegate("count", 0) with no stored key reads 0 once, and later
            // reads return the cached 0 without touching prefs.
            if (cachedValue == null) {
                cachedValue = prefs.getter(getKey(), defaultValue)
            }
            return cachedValue!!
        }

        operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: T) {
            hasClearedListeners()

            if (this@SharedPreferencesDelegate.isSharedAcrossProcesses()) {
                prefs = loadPreferences()
                synchronized(this@SharedPreferencesDelegate) {
                    listeners.forEach {
                        it.get()?.onChanged()
                    }
                }
            } else {
                // Other instances bound to the same key receive the new value directly so they do
                // not return an old cache; this instance is skipped because it sets its own cache
                // below.
                synchronized(this@SharedPreferencesDelegate) {
                    listeners
                        .map { it.get() as? PrimitiveFieldDelegate<T> }
                        .map { it.takeIf { it != this && it?.getKey() == this.getKey() } }
                        .forEach { it?.setCachedValue(value) }
                }
            }

            prefs.apply {
                val edit = edit()
                // The cache changes before apply, so a read right after this call returns the new
                // value even while the disk write is still pending.
                cachedValue = value

                edit.(setter)(getKey(), value)

                edit.apply()
            }
        }

        open fun setCachedValue(updated: Any?) {
            this@PrimitiveFieldDelegate.cachedValue = updated as T?
        }

        override fun getKey(): String {
            return key
        }
    }

    /**
     * mapToSave turns T into the stored string; mapToRestore receives null when the key is absent
     * and must produce a T from it.
     */
    open inner class StringFieldDelegate<T : Any>(
        private val key: String,
        private val mapToSave: (T) -> String,
        private val mapToRestore: (String?) -> T
    ) : OnPrefsChangeListener<T> {
        init {
            ensureLoaded()
            hasClearedListeners()
            synchronized(this@SharedPreferencesDelegate) {
                listeners.add(WeakReference(this))
            }
        }

        override fun getKey(): String {
            return key
        }

        /**
         * Left uninitialized until the first read, restore or write, which is what getValue
         * checks.
         */
        lateinit var inMemory: T

        override fun onChanged() {
            // If mapToRestore throws, the error is only logged and inMemory keeps its previous
            // value or stays uninitialized.
            try {
                inMemory = mapToRestore(
                    prefs.getString(
                        getKey(),
                        null
                    )
                )
            } catch (e: Exception) {
                Napier.d("", e)
            }
        }

        operator fun getValue(thisRef: Any?, prop: KProperty<*>): T {
            hasClearedListeners()
            if (this@SharedPreferencesDelegate.isSharedAcrossProcesses()) {
                prefs = loadPreferences()
                synchronized(this@SharedPreferencesDelegate) {
                    listeners.forEach {
                        it.get()?.onChanged()
                    }
                }
            }

            if (!this::inMemory.isInitialized) {
                inMemory = mapToRestore(
                    prefs.getString(
                        getKey(),
                        null
                    )
                )
            }
            return inMemory
        }

        /**
         * In single-process mode, other instances bound to the same key are not updated, unlike
         * PrimitiveFieldDelegate.setValue.
         */
        operator fun setValue(thisRef: Any?, prop: KProperty<*>, value: T) {
            hasClearedListeners()
            if (this@SharedPreferencesDelegate.isSharedAcrossProcesses()) {
                prefs = loadPreferences()
                synchronized(this@SharedPreferencesDelegate) {
                    listeners.forEach {
                        it.get()?.onChanged()
                    }
                }
            }

            prefs.apply {
                val edit = edit()
                inMemory = value
                edit.putString(getKey(), mapToSave(value))
                edit.apply()
            }
        }
    }

    /**
     * Returning true from an override puts every field delegate into reload-on-each-access mode.
     */
    protected open fun isSharedAcrossProcesses(): Boolean {
        return false
    }

    /**
     * Example: feature "reader" with title "settings" gives "reader_settings", and a blank title
     * gives "reader"; restoreBackup appends ".xml" to find the file.
     */
    protected open fun getPrefsName(): String {
        return (
            if (title.isNotBlank()) "${feature}${"_"}$title"
            else feature
        )
    }
}
