package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

/**
 * Use case для сброса параметра [isDownloadedForReading] на false в произведении,
 * если оно более не в библиотеке пользователя, но установлено значение true
 * (для произведения удален статус или установлен статус "Не интересно" или тех. статус "Нет").
 * */
interface ResetDownloadSettingIfNeed {

    /**
     * A null status is treated as the status being removed, so the download flag should be reset.
     */
    suspend fun resetDownloadSetting(id: Int, status: WorkLibraryStatus?): Result<Unit>

    /**
     * The same status applies to every id in the set.
     */
    suspend fun resetDownloadSettings(ids: Set<Int>, status: WorkLibraryStatus?): Result<Unit>
}
