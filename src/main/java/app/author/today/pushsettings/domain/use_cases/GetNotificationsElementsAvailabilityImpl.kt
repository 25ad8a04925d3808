package app.author.today.pushsettings.domain.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.pushsettings.domain.NotificationsElements
import app.author.today.pushsettings.domain.NotificationsElements.*
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationsElementsAvailability

/**
 * Decides which notification toggles a user with the given roles may see.
 */
internal class GetNotificationsElementsAvailabilityImpl : GetNotificationsElementsAvailability {
    /**
     * With an empty role set the result is exactly defaultElements. The order follows insertion,
     * defaults before commercial entries. Example: roles {COMMERCIAL} gives the 35 default entries
     * plus the 2 purchase entries, 37 elements, which is the whole enum.
     */
    override fun getAvailableElements(roles: Set<UserRoles>): Set<NotificationsElements> {
        return buildSet {
            addAll(defaultElements)
            // Purchase notifications only make sense for commercial users, so other roles never
            // get them. No other role adds anything.
            if (roles.contains(UserRoles.COMMERCIAL)) {
                addAll(commercialElements)
            }
        }
    }

    companion object {
        /**
         * Shown to every user whatever their roles. Any enum entry left out of both sets is never
         * offered. Adding a new entry to NotificationsElements therefore also needs an entry here
         * or in commercialElements.
         */
        private val defaultElements = setOf(
            WEB_PUSH_WORK_UPDATES_READ_LISTEN_STATUS, // Обновления в книгах из списков «Читаю» и «Слушаю»
            WEB_PUSH_WORK_UPDATES_READ_LATER_STATUS, // Обновления в книгах из списка «Прочитать позже»
            WEB_PUSH_WORK_DISCOUNTS, // Скидки на книги
            WEB_PUSH_AUDIO_WORKS_DISCOUNTS, // Скидки на аудиокниги
            WEB_PUSH_WORK_FINISHED_READ_LISTEN_STATUS, // Были завершены книги, которые вы читаете или слушаете
            WEB_PUSH_WORK_FINISHED_READ_LATER_STATUS, // Были завершены книги, которые вы отложили на «Прочитать позже»
            WEB_PUSH_SERIES_UPDATES, // Обновления по сериям
            WEB_PUSH_NEW_WORKS, // Новинки произведений, на которые вы подписаны
            WEB_PUSH_NEW_AUDIO_WORKS, // Новинки аудизаписей на которые вы подписаны
            WEB_PUSH_NEW_SUBSCRIBERS, // Новые подписчики
            WEB_PUSH_NEW_POSTS, // Новые посты у авторов, на которых вы подписаны
            WEB_PUSH_NEW_COMMENT_REPLIES, // Новые ответы на ваши комментарии
            WEB_PUSH_NEW_COMMENTS, // Новые комментарии
            WEB_PUSH_NEW_ARTS, // Новые арты
            WEB_PUSH_COLLECTION_UPDATES, // Обновления по сборникам
            WEB_PUSH_NEW_USER_AWARDS, // Ваши новые достижения
            WEB_PUSH_WORKS_IN_SERIES_DISCOUNTS, // Скидки на книги серии
            WEB_PUSH_NEW_WORKS_IN_SERIES, // Новые книги в сериях
            BELL_WORK_UPDATES_READ_LISTEN_STATUS, // Обновления в книгах из списков «Читаю» и «Слушаю»
            BELL_WORK_UPDATES_READ_LATER_STATUS, // Обновления в книгах из списка «Прочитать позже»
            BELL_WORK_DISCOUNTS, // Скидки на книги
            BELL_AUDIO_WORKS_DISCOUNTS, // Скидки на аудиокниги
            BELL_WORK_FINISHED_READ_LISTEN_STATUS, // Были завершены книги, которые вы читаете или слушаете
            BELL_WORK_FINISHED_READ_LATER_STATUS, // Были завершены книги, которые вы отложили на «Прочитать позже»
            BELL_SERIES_UPDATES, // Обновления по сериям
            BELL_NEW_WORKS, // Новинки произведений, на которые вы подписаны
            BELL_NEW_AUDIO_WORKS, // Новинки аудизаписей на которые вы подписаны
            BELL_NEW_SUBSCRIBERS, // Новые подписчики
            BELL_NEW_POSTS, // Новые посты у авторов, на которых вы подписаны
            BELL_NEW_COMMENT_REPLIES, // Новые ответы на ваши комментарии
            BELL_NEW_ARTS, // Новые арты
            BELL_COLLECTION_UPDATES, // Обновления по сборникам
            BELL_NEW_USER_AWARDS, // Ваши новые достижения
            BELL_WORKS_IN_SERIES_DISCOUNTS, // Скидки на книги серии
            BELL_NEW_WORKS_IN_SERIES
        ) // Новые книги в сериях

        // Доступны только коммерческим пользователям
        private val commercialElements = setOf(
            WEB_PUSH_WORK_PURCHASES, // Покупки произведений
            BELL_WORK_PURCHASES // Покупки произведений
        )
    }
}
