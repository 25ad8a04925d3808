package app.author.today.main_api.domain.use_cases

import android.graphics.Bitmap

interface DownloadAndCacheBackground {
    suspend fun download(path: String): Bitmap?
}
