/*
 * Stores the chosen storage location in shared preferences and relocates the databases and audio
 * directories when a move is pending. The location is either the app's internal data dir or a
 * secondary external files parent. setNeedMoveStorage records only a target id. While that target
 * is mounted, currentStorage and currentPath already report it. moveFiles then copies the data,
 * switches the stored id, deletes the old copies and clears the pending id. Both preference fields
 * use -1 to mean unset.
 */
package app.author.today.db.storage_settings.data

import android.content.Context

import androidx.core.content.ContextCompat

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.entity.StorageType

import io.github.aakira.napier.Napier

import java.io.File

class StorageSettingsRepositoryImpl(
    context: Context,
    sharedPrefsDelegate: SharedPreferencesDelegate,
) : StorageSettingsRepository {

    /**
     * App data directory on internal storage; used for Internal and whenever no other path
     * resolves.
     */
    private val defaultPath = context.applicationContext.applicationInfo.dataDir

    // Parent directories of the app's external files dirs, one per mounted storage.
    private val externalPaths: List<File> = ContextCompat.getExternalFilesDirs(context, null)
        .filterNotNull()
        .mapNotNull { it.parentFile }

    override val internalPath: String
        get() = getPathFor(StorageType.Internal) ?: defaultPath

    /**
     * Id of the storage a move is pending to, or -1 when no move is pending.
     */
    private var needMoveToId by sharedPrefsDelegate.LongFieldDelegate("NEED_REMOVE_TO_ID", -1L)
    /**
     * Id of the storage the files currently live on; -1 or an id fromId rejects falls back to
     * Internal.
     */
    private var _currentStorage by sharedPrefsDelegate.LongFieldDelegate("CURRENT_STORAGE", -1L)

    override val isMoveNeeded: Boolean
        get() = needMoveToId != -1L

    override val currentStorage: StorageType
        get() {
            // With no pending move, the stored id decides; a pending target wins only while it is
            // still listed as available.
            return if (needMoveToId == -1L) {
                StorageType.fromId(_currentStorage) ?: StorageType.Internal
            } else {
                // Falls back to the stored storage if the pending target is no longer mounted.
                availableStorages.firstOrNull { it.id == needMoveToId }
                    ?: StorageType.fromId(_currentStorage) ?: StorageType.Internal
            }
        }

    override val availableStorages: List<StorageType>
        get() {
            // Rebuilt on each access, but from externalPaths, which is captured once at
            // construction.
            val storages = mutableListOf<StorageType>()
            storages.add(StorageType.Internal)
            val external = getExternalPath()
            // External is listed only when a non-primary directory exists, so a device with just
            // the primary volume offers Internal alone.
            if (external != null) storages.add(StorageType.External)
            return storages
        }

    override fun setNeedMoveStorage(value: StorageType) {
        // Picking the storage already stored writes -1, cancelling any pending move instead of
        // recording a move onto itself.
        needMoveToId = if (value.id == _currentStorage) -1L else value.id
    }

    override val currentPath: String
        get() = getPathFor(currentStorage) ?: defaultPath

    // First storage that is not the primary one (the path segment "0").
    private fun getExternalPath(): String? {
        // A directory counts as primary when one path segment is exactly "0", e.g.
        // /storage/emulated/0/Android/data/pkg.
        val primaryPath = externalPaths
            .firstOrNull { path -> path.path.split(File.separatorChar).contains("0") }
            ?.path

        // If no segment is "0", primaryPath is null and the first entry is returned; with no
        // entries the result is null.
        return externalPaths
            .firstOrNull { it.path != primaryPath }?.path
    }

    private fun getPathFor(newStorage: StorageType): String? {
        return when (newStorage) {
            StorageType.Internal -> defaultPath
            StorageType.External -> getExternalPath()
        }
    }

    override fun moveFiles() {
        // A -1 or unknown pending id maps to Internal, so the move then targets the internal data
        // dir.
        val newStorage = StorageType.fromId(needMoveToId) ?: StorageType.Internal
        try {
            val newStoragePath = getPathFor(newStorage)
            if (newStoragePath != null) {
                // The source comes from the stored id, not currentStorage, because currentStorage
                // already reports the pending target.
                val currentPath = (StorageType.fromId(_currentStorage)
                    ?.let { type -> getPathFor(type) }
                    ?: defaultPath)

                // Equal paths skip both copying and deleting, so nothing is removed from the only
                // copy.
                if (currentPath != newStoragePath) {
                    // For databases only matching files are copied; the audio directory is copied
                    // as a whole tree, overwriting existing files.
                    dbDirs.forEach { dirName ->
                        if (dirName == DATABASES_DIR) {
                            moveDatabases(currentPath, newStoragePath)
                        } else if (File(currentPath, dirName).exists()) {
                            File(currentPath, dirName)
                                .copyRecursively(File(newStoragePath, dirName), overwrite = true)
                        }
                    }

                    // The stored id switches only after every copy succeeded; an exception during
                    // copying jumps to the catch, leaving the old id and the old files in place.
                    _currentStorage = needMoveToId

                    // Deletion matches only the database names that were copied.
                    dbDirs.forEach { dirName ->
                        if (dirName == DATABASES_DIR) {
                            deleteDatabases(currentPath)
                        } else {
                            File(currentPath, dirName).deleteRecursively()
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any Throwable is logged and swallowed, so callers never see a failed move.
            Napier.e("", throwable)
        }
        // Runs after success, failure or a skipped move alike, so the pending id never survives
        // this call.
        needMoveToId = -1L
    }

    private fun moveDatabases(currentPath: String, newStoragePath: String) {
        val dbDir = File(currentPath, DATABASES_DIR)
        // listFiles returns null when the directory is missing, and the safe call then copies
        // nothing.
        dbDir.listFiles { _, name -> isMovableDatabase(name) }?.forEach { sourceFile ->
            val targetDir = File(newStoragePath, DATABASES_DIR)
            val targetFile = File(targetDir, sourceFile.name)
            if (targetFile.exists()) targetFile.delete()
            // copyTo creates the target databases directory if it is absent.
            sourceFile.copyTo(targetFile, overwrite = true)
        }
    }

    private fun deleteDatabases(currentPath: String) {
        val dbDir = File(currentPath, DATABASES_DIR)
        dbDir.listFiles { _, name -> isMovableDatabase(name) }?.forEach { it.delete() }
    }

    /**
     * Example: "enums-db-wal" contains "enums-db", so it is neither copied nor deleted.
     */
    private fun isMovableDatabase(name: String): Boolean {
        // Substring matching also catches companion files such as "library-db-wal" and
        // "library-db-journal".
        val isDbFile = dbNames.any { name.contains(it) }
        val isExcluded = excludedDbNames.any { name.contains(it) }
        return isDbFile && !isExcluded
    }

    companion object {
        private const val DATABASES_DIR = "databases"
        private const val AUDIO_DIR = "audio"

        private val dbNames = listOf(
            "library-db",
            "chapter-db",
            "reader-stats-db",
            "reading-stats-to-sync-db",
            "profile-db",
            "pending-db",
            "interesting-works-db",
            "reading-history-db",
            "reader-settings-db",
            "success-opened-db",
            "catalogue-db",
            "home-cache-db",
            "enums-db",
            "work-details-db",
        )

        private val dbDirs = listOf(DATABASES_DIR, AUDIO_DIR)
        /**
         * Names matched here win over dbNames in isMovableDatabase, so these databases stay on the
         * old storage.
         */
        private val excludedDbNames = listOf("enums-db")
    }
}
