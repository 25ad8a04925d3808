package app.author.today.core.conception.data.model

/**
 * Модель из локальной БД.
 */
interface ModelLocal : WithTime, WithId
