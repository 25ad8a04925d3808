package app.author.today.core_shared_entities.entity.work

import kotlinx.datetime.Instant

/**
 * - id - Идентификатор главы
 * - workId - Идентификатор произведения, которому принадлежит глава
 * - title - Заголовок главы
 * - sortOrder - Позиция главы в списке глав
 * - length - Длина главы
 * - isAvailable - Возможность читать главу
 */
sealed class ChapterInfo(
    open val id: Int,
    open val workId: Int,
    open val title: String,
    open val sortOrder: Int,
    open val length: Int,
    open val isAvailable: Boolean,
) {

    /**
     * uploadTime - Время публикации аудио главы
     */
    data class AudioChapterInfo(
        override val id: Int,
        override val workId: Int,
        override val title: String,
        override val sortOrder: Int,
        override val length: Int,
        override val isAvailable: Boolean,
        val uploadTime: Instant?,
    ) : ChapterInfo(id, workId, title, sortOrder, length, isAvailable)

    /**
     * - lastModificationTime - Время последнего изменения текста
     * - publishTime - Время публикации главы. Null означает что глава не опубликована
     * - isDraft - Идентифицирует, является ли глава, черновиком
     */
    data class EBookChapterInfo(
        override val id: Int,
        override val workId: Int,
        override val title: String,
        override val sortOrder: Int,
        override val length: Int,
        override val isAvailable: Boolean,
        val lastModificationTime: Instant?,
        val publishTime: Instant?,
        val isDraft: Boolean,
    ) : ChapterInfo(id, workId, title, sortOrder, length, isAvailable)
}
