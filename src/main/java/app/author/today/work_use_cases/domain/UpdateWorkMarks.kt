package app.author.today.work_use_cases.domain

import app.author.today.core_shared_entities.entity.enums.MarkEntity

/**
 * Use case для изменения списка объектов [WorkMark], связанных с идентификатором произведения [workId],
 * в локальном каталоге.
 * Если добавляется новая сущность в каталоге для произведения,
 * и уже существует сущность с таким же документом [WorkMark.document]
 * и к нему пришла новый идентификатор [WorkMark.serverId],
 * то сущность повторно не сохраняется, а обновляется только [WorkMark.serverId].
 * */
interface UpdateWorkMarks {

    /**
     * When a stored mark has the same document as an incoming one, only its serverId is updated.
     * The mark is not saved again as a duplicate.
     */
    suspend fun updateWorkMarks(workId: Int, marks: List<MarkEntity>): List<MarkEntity>
}
