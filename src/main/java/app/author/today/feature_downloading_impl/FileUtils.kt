/*
 * Turns an Android Uri into a filesystem path string, or null. resolvePath chooses by Uri:
 * external-storage document ids are rebuilt into paths, downloads documents go through a
 * display-name query and then the downloads content table, other content Uris are asked for their
 * _data column, and file Uris return their path. Both query helpers read one row and skip the
 * query when the context is null.
 */
package app.author.today.feature_downloading_impl

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File

class FileUtils {
    /**
     * Uris with any other scheme, such as http, return null.
     */
    fun resolvePath(context: Context?, uri: Uri): String? {
        var data: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val documentId = DocumentsContract.getDocumentId(uri)
                // E.g. "primary:Download/a.pdf" gives the external storage directory plus
                // "/Download/a.pdf"; only split[1] is kept, so text after a second colon is lost.
                val split = documentId.split(":")
                // Another volume, e.g. "1234-5678:Books/x.epub", becomes
                // "/storage/1234-5678/Books/x.epub".
                data = if (split[0].equals("primary", ignoreCase = true)) {
                    if (split.size > 1) {
                        Environment.getExternalStorageDirectory()
                            .toString() + "/" + split[1]
                    } else {
                        Environment.getExternalStorageDirectory().toString() + "/"
                    }
                } else {
                    "/storage/" + documentId.replace(":", "/")
                }
            } else if (isDownloadsDocument(uri)) {
                // A non-null display name picks the branch below; null falls through to the id
                // lookup.
                data = queryDisplayName(context, uri)
                if (data != null) {
                    val path = uri.path
                    // A "/document/raw:" path holds the absolute path after the prefix; otherwise
                    // the name is assumed to sit in the public Download folder.
                    if (path != null && path.startsWith("/document/raw:")) {
                        data = path.replace("/document/raw:", "")
                    } else {
                        data =
                            Environment.getExternalStorageDirectory().toString() + "/Download/" + data
                    }
                } else {
                    var id = DocumentsContract.getDocumentId(uri)
                    // A "raw:" id is returned only if that file exists; otherwise it reaches the
                    // numeric parse below.
                    if (id.startsWith("raw:")) {
                        id = id.replace("raw:", "")
                        if (File(id).exists()) {
                            return id
                        }
                    }
                    // Long.valueOf throws NumberFormatException for a non-numeric id, so such ids
                    // end in an exception rather than null.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(id)
                    )
                    data = queryDataColumn(context, contentUri, null, null)
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            data = queryDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            data = uri.path
        }
        return data
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNAL_STORAGE_PROVIDER_AUTHORITY == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_PROVIDER_AUTHORITY == uri.authority
    }

    private fun queryDataColumn(
        context: Context?,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var path: String? = null
        val projection = arrayOf("_data")
        var cursor: Cursor? = null
        // The finally block closes the cursor even when getColumnIndexOrThrow throws for a missing
        // _data column.
        try {
            if (context != null) {
                cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            }
            // Only the first row is read; no row or a null context leaves the result null.
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow("_data")
                path = cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return path
    }

    private fun queryDisplayName(context: Context?, uri: Uri): String? {
        var name: String? = null
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        var cursor: Cursor? = null
        try {
            if (context != null) {
                cursor = context.contentResolver.query(uri, projection, null, null, null)
            }
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                name = cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return name
    }

    companion object {
        private const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY = "com.android.externalstorage.documents"
        private const val DOWNLOADS_PROVIDER_AUTHORITY = "com.android.providers.downloads.documents"
    }
}
