package app.author.today.core.conception.data.model

/**
 * Модель из удалённой БД.
 */
interface ModelRemote : WithTime, WithId
